package com.fenvovel.managementassistant.auth;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.user.UserMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void userLogsInToTheMainScreen() {
        Intent next = TestSupport.login("ana", "ana123");
        assertEquals(UserMainActivity.class.getName(), next.getComponent().getClassName());
    }
}

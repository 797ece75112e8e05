// Stand-in for Huawei Scan Kit's scan options (com.huawei.hms.ml.scan.HmsScanAnalyzerOptions),
// which no registry here serves: the code types to scan and the screen's settings that callers
// pass on to ScanKitActivity as extras.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    /** Bit mask of the code types to scan. */
    public final int mode;
    public final int viewType;
    public final boolean errorCheck;
    public final boolean showGuide;

    private HmsScanAnalyzerOptions(int mode, int viewType, boolean errorCheck, boolean showGuide) {
        this.mode = mode;
        this.viewType = viewType;
        this.errorCheck = errorCheck;
        this.showGuide = showGuide;
    }

    public static class Creator {
        private int mode = 0;

        /** Scans the given code types (bit masks, combined). */
        public Creator setHmsScanTypes(int type, int... moreTypes) {
            int combined = type;
            for (int t : moreTypes) {
                combined |= t;
            }
            mode = combined;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode, 0, false, false);
        }
    }
}

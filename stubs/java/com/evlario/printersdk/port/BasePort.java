// Stand-in for the printer maker's SDK (com.evlario.printersdk), which no registry serves:
// the port contract that the committed USBPort implements.
package com.evlario.printersdk.port;

public interface BasePort {
    boolean open();

    void close();

    int write(byte[] data);

    int read(byte[] data);
}

// Stand-in for the ESC/POS printer library's TCP connection, which no registry here serves.
package com.dantsu.escposprinter.connection.tcp;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpConnection {
    private final String address;
    private final int port;
    private final int timeout;

    public TcpConnection(String address, int port, int timeout) {
        this.address = address;
        this.port = port;
        this.timeout = timeout;
    }

    /** Connects, sends the bytes and disconnects. */
    public void send(byte[] data) throws EscPosConnectionException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), timeout);
            socket.getOutputStream().write(data);
        } catch (IOException e) {
            throw new EscPosConnectionException("Unable to connect to " + address + ":" + port + ": " + e.getMessage());
        }
    }
}

// Stand-in for the kitchen printer, a device: it listens on 127.0.0.1:9100 and writes what each
// connection sends to a file of its own, print-1.bin, print-2.bin, ... in the given folder.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

public class Printer {
    private final ServerSocket server;

    public Printer(Path folder) throws IOException {
        server = new ServerSocket(9100, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            for (int n = 1; !server.isClosed(); n++) {
                try (Socket connection = server.accept()) {
                    byte[] received = connection.getInputStream().readAllBytes();
                    Files.write(folder.resolve("print-" + n + ".bin"), received);
                } catch (IOException e) {
                    return;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        server.close();
    }
}

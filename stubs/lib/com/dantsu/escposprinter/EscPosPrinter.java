// Stand-in for the ESC/POS printer library, which no registry here serves: it sends ESC/POS itself.
// Only the lines that the app sends are read: an alignment tag and an image, "[C]<img>HEX</img>".
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.tcp.TcpConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EscPosPrinter {
    private static final Pattern IMAGE_LINE = Pattern.compile("\\[([LCR])\\]<img>((?:[0-9A-Fa-f]{2})*)</img>");
    private final TcpConnection connection;
    private final int printerWidthPx;

    public EscPosPrinter(TcpConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.connection = connection;
        this.printerWidthPx = Math.round(printerWidthMM * printerDpi / 25.4f);
    }

    public int getPrinterWidthPx() {
        return printerWidthPx;
    }

    public EscPosPrinter printFormattedTextAndCut(String text) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1B);
        out.write('@');
        for (String line : text.split("\n")) {
            Matcher image = IMAGE_LINE.matcher(line);
            // Any other line throws here in this stub, unlike the library, which also prints plain
            // and tagged text lines.
            if (!image.matches()) {
                throw new EscPosParserException("Not an image line: " + line);
            }
            out.writeBytes(new byte[]{0x1B, 'a', (byte) "LCR".indexOf(image.group(1))});
            String hex = image.group(2);
            for (int i = 0; i < hex.length(); i += 2) {
                out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
            }
            out.write('\n');
        }
        // Feed five lines past the cutter, then a full cut.
        out.writeBytes(new byte[]{0x1B, 'd', 5, 0x1D, 'V', 0});
        connection.send(out.toByteArray());
        return this;
    }
}

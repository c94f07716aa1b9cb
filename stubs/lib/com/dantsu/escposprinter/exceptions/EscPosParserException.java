// Stand-in for the ESC/POS printer library's exception, which no registry here serves.
package com.dantsu.escposprinter.exceptions;

public class EscPosParserException extends Exception {
    public EscPosParserException(String message) {
        super(message);
    }
}

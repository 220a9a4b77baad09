/*
 * Collects ANTLR syntax errors for one file as APEXLangSyntaxError entries instead of printing
 * them. The lexer or parser calls syntaxError for each problem, and getErrors returns the list
 * built up so far, with each entry tagged with the filename given at construction.
 */
package oracle.apexlang.core;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.LexerNoViableAltException;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Token;

/**
 * Error listener utilized by the ANTLR parser, redirects errors to custom sink
 * 
 */
public class APEXLangErrorListener extends BaseErrorListener {
    /** Logger instance */
	private static final Logger LOGGER = Logger.getLogger( APEXLangErrorListener.class.getName());

    private ArrayList<APEXLangSyntaxError> errors;
    private String filename;

    public APEXLangErrorListener(String filename)
    {
        this.filename = filename;
        errors = new ArrayList<APEXLangSyntaxError>();
    }

    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine,
            String msg, RecognitionException e) {

        // Lexers report with no offending token, so a null token is treated as a lexer failure
        // whose start index comes from the exception. If the exception is null or is not a
        // LexerNoViableAltException, the cast or call throws, a warning is logged and no entry is
        // added.
        Token token = (Token) offendingSymbol;
        if (token == null)
        {
            try
            {
                LexerNoViableAltException exp = (LexerNoViableAltException) e;
                int start = exp.getStartIndex();
                errors.add(new APEXLangSyntaxError(line, charPositionInLine, msg, start, msg, 0,0, filename, APEXLangSyntaxError.ErrorType.SYNTAX, null));
    
            }
            catch(Exception x)
            {
                LOGGER.warning(x.getMessage());
            }
        }
        else
        {
            // The token text goes into the message, ANTLR's own message fills the offending symbol
            // slot, and the token's start and stop indices mark the span.
            errors.add(new APEXLangSyntaxError(line, charPositionInLine, "Invalid token: " + token.getText(), 
                                                0, msg, token.getStartIndex(), token.getStopIndex(), filename, APEXLangSyntaxError.ErrorType.SYNTAX, null));
        }
    }

    public ArrayList<APEXLangSyntaxError> getErrors() {
        return errors;
    }

}

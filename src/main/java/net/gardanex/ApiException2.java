/*
 * Exception carrying either a numeric server code with a message, or an error type with a
 * description, plus a result holder. Fields the chosen constructor does not set keep their
 * defaults: empty strings, a new holder, code 0, and the SERVER type.
 */
package net.gardanex;

import app.model.ResultHolder;

import com.iflytek.drip.error.ErrorType;

public class ApiException2 extends Exception
{
    public String message   = "";
    public String description = "";
    public ResultHolder extra = new ResultHolder();
    public int     code;
    public ErrorType errorType = ErrorType.SERVER;

    public ApiException2(int code, String message, ResultHolder extra)
    {
        super(message);
        this.code = code;
        this.message = message;
        // A null extra replaces the default holder.
        this.extra = extra;
    }

    public ApiException2(ErrorType type, String description) {
        super(description);
        this.errorType = type;
        this.description = description;
    }

    public ApiException2(ErrorType type, String description, ResultHolder extra) {
        super(description);
        this.errorType = type;
        this.description = description;
        this.extra = extra;
    }
}

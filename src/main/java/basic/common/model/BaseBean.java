package basic.common.model;

import java.io.Serializable;

/**
 * The server's reply {"code":int,"msg":payload}: code 200 is success, msg carries the data (or
 * the error text).
 */
public class BaseBean<T> implements Serializable {

    private int code;
    private T msg;

    public int getCode() {
        return code;
    }

    public T getMsg() {
        return msg;
    }
}

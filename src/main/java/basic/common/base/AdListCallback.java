package basic.common.base;

/**
 * Observer of the ad list request; the reply is not wrapped in a BaseBean.
 */
public abstract class AdListCallback<T> extends BaseCallback<T> {

    public AdListCallback(BaseView view) {
        super(view);
    }
}

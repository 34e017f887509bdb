package basic.common.pay;

import com.zendanix.playgame.model.game.OrderStatus;

/**
 * Outcome of a game purchase, from the order state the server reports.
 */
public interface OrderStatusCallback {
    void onPaySuccess(OrderStatus orderStatus);

    void onPayPending(OrderStatus orderStatus);

    void onPayFailed(OrderStatus orderStatus);
}

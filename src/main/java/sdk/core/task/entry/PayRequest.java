/*
 * Carries one purchase's product code, order id and user data to the channel; the pay state and
 * message are filled in afterwards.
 */
package sdk.core.task.entry;

/**
 * One purchase: the product, the order id and extra data for the channel, and its result.
 * Pay states: 0 paid, 1 failed, 2 cancelled, -2 SDK not ready, -3 no product.
 */
public class PayRequest {
    private String productCode;
    private String cpOrderId;
    private String cpUserInfo;
    /**
     * Starts at 1, so a request whose result is never set reads as failed.
     */
    private int payState = 1;
    private String message;

    public PayRequest(String productCode, String cpOrderId, String cpUserInfo) {
        this.productCode = productCode;
        this.cpOrderId = cpOrderId;
        this.cpUserInfo = cpUserInfo;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * The order id is the only one of the three request fields that can change after construction.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpUserInfo() {
        return cpUserInfo;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * cpUserInfo is not part of this text.
     */
    @Override
    public String toString() {
        return "PayRequest{productCode=" + productCode + ", cpOrderId=" + cpOrderId + ", payState=" + payState
                + ", message=" + message + "}";
    }
}

package app.ui.dialog;

import com.example.login.AbstractLoginHelper;

import java.util.HashMap;

/** One order of the pay path, from the game's call through the channel to the result. */
public class PlayerOptions {
    public String cookies = "";
    public int retryCount = 0;
    public int index = 0;
    public int payType = 0;
    public int errorCode = 0;
    public String errorMessage = "";
    public String title = "";
    public String name = "";
    public String extra = "";
    public int protocolVersion = 0;
    public int orderType = 0;
    public String productId = "";
    public AbstractLoginHelper channel;

    public PlayerOptions() {
    }

    public PlayerOptions(HashMap<String, String> map) {
        cookies = text(map, "cookies");
        retryCount = number(map, "price");
        index = number(map, "index");
        payType = number(map, "payType");
        errorCode = number(map, "status");
        errorMessage = text(map, "message");
        title = text(map, "title");
        name = text(map, "name");
        extra = text(map, "extra");
        protocolVersion = number(map, "payMode");
        orderType = number(map, "orderType");
        productId = text(map, "productId");
    }

    public static HashMap<String, String> toMap(PlayerOptions order) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cookies", order.cookies);
        map.put("price", "" + order.retryCount);
        map.put("index", "" + order.index);
        map.put("payType", "" + order.payType);
        map.put("status", "" + order.errorCode);
        map.put("message", order.errorMessage);
        map.put("title", order.title);
        map.put("name", order.name);
        map.put("extra", order.extra);
        map.put("payMode", "" + order.protocolVersion);
        map.put("orderType", "" + order.orderType);
        map.put("productId", order.productId);
        return map;
    }

    static String text(HashMap<String, String> map, String key) {
        return map.get(key) == null ? "" : map.get(key);
    }

    static int number(HashMap<String, String> map, String key) {
        try {
            return Integer.parseInt(text(map, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The trade (order) id. */
    public String getCookies() {
        return cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    /** The price in fen. */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int price) {
        this.retryCount = price;
    }

    public int getPrice() {
        return retryCount;
    }

    public int getAmount() {
        return retryCount;
    }

    /** The game's order (fee item) index. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The pay type: the id of the channel that pays. */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /** 0 paid, 1 failed, 2 cancelled. */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getStatus() {
        return errorCode;
    }

    /** 1 paid, 2 not paid: the same result as handlePayOrder reads it. */
    public int getState() {
        return errorCode == 0 ? 1 : 2;
    }

    public void setStatus(int status) {
        this.errorCode = status;
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    public void setMessage(String message) {
        this.errorMessage = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The product's name. */
    public String getName() {
        return name;
    }

    public void setProtocolVersion(int payMode) {
        this.protocolVersion = payMode;
    }

    /** 0 (paid): the revenue of the order is reported. */
    public int getPayMode() {
        return errorCode;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getProductId() {
        return productId;
    }

    public void setChannel(AbstractLoginHelper channel) {
        this.channel = channel;
    }

    /** The channel's own code of the result (a Huawei return code). */
    public String extraTag = "";
    public String gameId = "";
    public String gameName = "";
    public String gameAuthSign = "";

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setErrorCode(String errorCode) {
        try {
            this.errorCode = Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            this.errorCode = 1;
        }
    }

    /** The product id in the channel's store. */
    public String getSourceUrl() {
        return productId;
    }

    public void setSourceUrl(String productId) {
        this.productId = productId;
    }

    /** The price in fen, from the product config. */
    public void setPriority(int price) {
        this.retryCount = price;
    }

    /** The product's name, from the product config. */
    public void setValue(String name) {
        this.name = name;
    }

    /** The game's extra data of the order. */
    public String getExtras() {
        return extra;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public void setGameAuthSign(String gameAuthSign) {
        this.gameAuthSign = gameAuthSign;
    }

    /** A value for a URL's query. */
    public static String escape(String value) {
        try {
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}

package ads.banner.widget;

/**
 * 关闭监听
 */
public interface CloseListener {
    /**
     * 关闭事件
     */
    void onClose();
}

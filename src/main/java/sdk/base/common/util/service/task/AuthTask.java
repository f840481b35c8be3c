package sdk.base.common.util.service.task;

/** A service key of the registries; its implementation is registered and looked up by this type. */
public interface AuthTask {
    /** Adds a paid amount (fen) to the month's spend. */
    void addUsage(int amount);

    /** The month's spend in fen. */
    int getUsage();
}

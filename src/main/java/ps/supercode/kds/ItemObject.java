package ps.supercode.kds;

/**
 * One item of a kitchen order.
 */
public class ItemObject {
    /**
     * These names match the keys of each item in the order JSON.
     */
    public String NAME;
    public String QTY;
    public String NOTE;
}

package ps.supercode.kds;

/**
 * One open kitchen order, as items_kitchen.php sends it.
 */
public class OrderObject {
    public String DOCNO;
    public String QUEUENO;
    public String DOCTIME;
    public String POS_TABLE;
    /**
     * The back end picks an order to complete or print by DOCNO, not by QUEUENO.
     */
    public ItemObject[] ITEMS;
}

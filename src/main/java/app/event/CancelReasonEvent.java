package app.event;

/**
 * The cancel reason the coach picked. type tells which screen asked: 1 cancelling an order, 3
 * closing a scheduled class. The reason id is read as rId by one and as retype by the other, so
 * both carry it.
 */
public class CancelReasonEvent {
    public int rId;
    public int retype;
    public String reason;
    public int type;

    public CancelReasonEvent(int crid, String reason, int type) {
        this.rId = crid;
        this.retype = crid;
        this.reason = reason;
        this.type = type;
    }
}

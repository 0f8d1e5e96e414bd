package com.kuaishou.common.encryption.model;

/**
 * A prepay request for coins: the amount in fen, the coins bought and the payment provider beside
 * the common fields.
 */
public class GiftPrepayParam extends BaseParam {

    private long fen;
    private long ksCoin;
    public int provider;

    public long getFen() {
        return fen;
    }

    public void setFen(long fen) {
        this.fen = fen;
    }

    public long getKsCoin() {
        return ksCoin;
    }

    public void setKsCoin(long ksCoin) {
        this.ksCoin = ksCoin;
    }
}

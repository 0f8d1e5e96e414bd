package com.velbeno.gifshow.log.realtime;

/**
 * A feed item the user was shown but did not open, stored until it is reported: the llsid of the
 * feed answer it came in and its ShowItem as bytes.
 */
public class DiscardedShow {
    private Long id;
    private Long llsid;
    private byte[] content;

    public DiscardedShow(Long id, Long llsid, byte[] content) {
        this.id = id;
        this.llsid = llsid;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLlsid() {
        return llsid;
    }

    public byte[] getContent() {
        return content;
    }
}

/*
 * Serializable set of share fields: author name and caption default to empty strings, while cover,
 * description and url start as null.
 */
package com.velbeno.gifshow.tag.model;

import java.io.Serializable;

public class PageShareModel implements Serializable {
    private static final long serialVersionUID = 8372627551665159104L;
    public String authorName = "";
    public String caption = "";
    public String coverUrl;
    public String description;
    public String url;
}

// Stand-in for the client-log proto message com.kuaishou.proto.log.element.client.image.model.ImageElement:
// the image an element event is about.
package com.kuaishou.proto.log.element.client.image.model;

public class ImageElement {
    public String imagePath;

    @Override
    public String toString() {
        return "image=" + imagePath;
    }
}

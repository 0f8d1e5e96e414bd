/*
 * Chooses a camera preview size for a requested width and height under optional size limits, and
 * computes a centered crop size. getCameraPreviewSize first tries a ratio-matched size. When
 * cropping is allowed it then tries a size sharing one requested side, then 640x360. Its last
 * resort is the closest height. getCropSize overwrites requestWidth and requestHeight, so later
 * calls to either public method use the cropped request.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.utils.Size;

public class PreviewResolutionSelector {
    private int requestWidth;
    private int requestHeight;
    private int maxPreviewSize;
    private int minPreviewSize;
    private boolean requestPreviewSizeCanCrop;
    /**
     * Allowed absolute gap between width/height ratios.
     */
    final double tolerance = 0.1;

    public PreviewResolutionSelector(int requestWidth, int requestHeight, int maxPreviewSize, int minPreviewSize, boolean requestPreviewSizeCanCrop) {
        this.requestWidth = requestWidth;
        this.requestHeight = requestHeight;
        this.maxPreviewSize = maxPreviewSize;
        this.minPreviewSize = minPreviewSize;
        this.requestPreviewSizeCanCrop = requestPreviewSizeCanCrop;
    }

    /**
     * 以画面中心化为原理，缩小到屏幕的尺寸进行裁剪
     */
    public com.kwai.camerasdk.utils.Size getCropSize(Size size) {
        com.kwai.camerasdk.utils.Size cropSize;
        float ratio = getScaleRatio(size);
        float scaleHeight = ratio * size.getHeight();
        float scaleWidth = ratio * size.getWidth();
        // Example: size 1920x1080 with request 720x1280. The scale ratio is 1 because 1080 is not
        // above 1280. The wider frame keeps height 1080, and width becomes 1080 * 720 / 1280 =
        // 607, rounded down to a multiple of 4 as 604, giving 604x1080.
        if(requestWidth * scaleHeight != requestHeight * scaleWidth) {
            if (((double)scaleWidth / scaleHeight) > ((double)requestWidth / requestHeight)) {
                requestWidth = (int)scaleHeight * requestWidth / requestHeight;
                requestWidth = requestWidth - (requestWidth % 4);
                requestHeight = (int)scaleHeight;
            } else {
                requestHeight = (int)scaleWidth * requestHeight / requestWidth;
                requestHeight = requestHeight - (requestHeight % 4);
                requestWidth = (int)scaleWidth;
            }
            cropSize = new com.kwai.camerasdk.utils.Size(requestWidth, requestHeight);
        } else {
            cropSize = new com.kwai.camerasdk.utils.Size((int)scaleWidth, (int)scaleHeight);
        }
        return cropSize;
    }

    public com.kwai.camerasdk.utils.Size getCameraPreviewSize(Size[] sizes) {
        return getCameraPreviewSizeSupportCrop(sizes);
    }

    private com.kwai.camerasdk.utils.Size getCameraPreviewSizeNotSupportCrop(Size[] sizes) {
        return getMaxSizeByRatioAndSizeLimitation(sizes);
    }

    private com.kwai.camerasdk.utils.Size getCameraPreviewSizeSupportCrop(Size[] sizes) {
        com.kwai.camerasdk.utils.Size size = getMaxSizeByRatioAndSizeLimitation(sizes);
        // The crop fallback runs when cropping is allowed and either no ratio match was found or
        // the match is smaller than the request on either side.
        if(requestPreviewSizeCanCrop && (size == null || size.getWidth() < requestWidth || size.getHeight() < requestHeight)) {
            final com.kwai.camerasdk.utils.Size cropableSize = getCropableSize(requestWidth, requestHeight, sizes);
            if(cropableSize != null) {
                size = cropableSize;
            }
        }

        // Exact double equality, so only requests of exactly 16:9, such as 1280x720 or 1920x1080,
        // count. The 640x360 retry is skipped when the request already has width 640.
        boolean isLandScape = (double) requestWidth / (double) requestHeight == 1.7777777777777777;
        if(requestPreviewSizeCanCrop && size == null && isLandScape && requestWidth != 640) {
            int width = 640;
            int height = 360;
            size = getCropableSize(width, height, sizes);
        }

        // The last resort ignores ratio and limits; it is null only when the list is empty.
        if(size == null) {
            size = getClosestSize(sizes);
        }
        return size;
    }

    private com.kwai.camerasdk.utils.Size getMaxSizeByRatioAndSizeLimitation(Size[] sizes) {
        final double targetRatio = ((double)requestWidth) / requestHeight;
        com.kwai.camerasdk.utils.Size selectedSize = null;
        final int sizeLen = sizes.length;
        for (int idx = 0; idx < sizeLen; idx++) {
            com.kwai.camerasdk.utils.Size size = sizes[idx];
            // An exact match returns at once and skips both the maximum and minimum checks.
            if(size.getHeight() == requestHeight && size.getWidth() == requestWidth) {
                return size;
            } else {
                double ratio = ((double)size.getWidth()) / size.getHeight();
                if (Math.abs(ratio - targetRatio) > tolerance) {
                    continue;
                }

                if (this.maxPreviewSize > 0) {
                    int maxSize = Math.max(size.getWidth(), size.getHeight());
                    if (maxSize > maxPreviewSize) {
                        continue;
                    }
                }

                // Keeps the tallest size that passed; a later size of equal height does not
                // replace it.
                if (selectedSize == null) {
                    selectedSize = size;
                } else if (size.getHeight() > selectedSize.getHeight()) {
                    selectedSize = size;
                }
            }
        }

        if (selectedSize != null) {
            // The minimum is checked only on the winner; a side below minPreviewSize discards the
            // match entirely.
            if (selectedSize.getWidth() < minPreviewSize || selectedSize.getHeight() < minPreviewSize) {
                selectedSize = null;
            }
        }
        return selectedSize;
    }

    private com.kwai.camerasdk.utils.Size getCropableSize(int requestWidth, int requestHeight, Size[] sizes) {
        for (com.kwai.camerasdk.utils.Size size : sizes) {
            // Returns the first size, in list order, that equals one requested side and is
            // strictly larger on the other, so it can be cropped down.
            if ((size.getWidth() == requestWidth && size.getHeight() > requestHeight) ||
                    (size.getHeight() == requestHeight && size.getWidth() > requestWidth)) {
                return size;
            }
        }
        return null;
    }
    private com.kwai.camerasdk.utils.Size getClosestSize(Size[] sizes) {
        int heightMinDiff = Integer.MAX_VALUE;
        com.kwai.camerasdk.utils.Size closestSize = null;
        for (com.kwai.camerasdk.utils.Size size : sizes) {
            if (Math.abs(size.getHeight() - requestHeight) < heightMinDiff) {
                closestSize = size;
                heightMinDiff = Math.abs(size.getHeight() - requestHeight);
            }
        }
        return closestSize;
    }

    public float getScaleRatio(Size size) {
        // Scales down only when the size is strictly larger in both dimensions, choosing the
        // factor that still covers the request. Example: 1920x1440 for a 1280x720 request has
        // ratio 0.75, above 0.5625, so it scales by width to 1280x960.
        if(size.getHeight() > this.requestHeight && size.getWidth() > this.requestWidth) {
            float ratioCamera = (1.0f) * size.getHeight() / size.getWidth();
            float ration = (1.0f) * this.requestHeight / this.requestWidth;
            if(ratioCamera > ration) {
                //高缩的更多,按照宽缩放
                return (1.0f) * this.requestWidth / size.getWidth();
            } else {
                return (1.0f) * this.requestHeight / size.getHeight();
            }
        }

        return  1.0f;
    }
}

package com.obdenix.brokermarkclientv2.utils.imageCache;

public class ImageUtil {
}

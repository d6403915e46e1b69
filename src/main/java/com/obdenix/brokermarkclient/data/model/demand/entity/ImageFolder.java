package com.obdenix.brokermarkclient.data.model.demand.entity;

import com.obdenix.brokermarkclient.dao.ImageEntity;

/**
 * 图片选择页的一个相册：名称、图片数、封面路径（ImageEntity 的字段）
 */
public class ImageFolder extends ImageEntity {
}

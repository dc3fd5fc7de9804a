package com.gartenix.business.model;

import unnamed.BaseModel;

/**
 * 参考数据项（分类等），只用到 BaseModel 的 id 和 name。
 */
public class Item extends BaseModel {
}

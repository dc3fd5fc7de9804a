/*
 * Empty BaseModel subtype, used as the element type of Company's tag lists.
 */
package com.gartenix.business.model;

import unnamed.BaseModel;

public class Tag extends BaseModel {
}

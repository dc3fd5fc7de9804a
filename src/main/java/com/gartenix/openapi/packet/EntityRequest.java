package com.gartenix.openapi.packet;

/**
 * 提交一个实体（名片、评论、公司……）的请求的基类。
 */
public abstract class EntityRequest extends Request {
}

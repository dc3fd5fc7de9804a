package com.gartenix.openapi.packet;

/**
 * 开关/提交类请求的基类。
 */
public abstract class SubmitRequest extends Request {
}

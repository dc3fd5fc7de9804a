package com.gartenix.openapi.packet;

/**
 * 列表应答的基类。
 */
public abstract class ListResponse extends Response {
}

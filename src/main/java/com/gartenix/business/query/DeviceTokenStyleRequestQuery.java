package com.gartenix.business.query;

import com.gartenix.openapi.model.SubmitRequestQuery;

/**
 * DeviceTokenSwitch 的 q（该请求没有调用者）。
 */
public class DeviceTokenStyleRequestQuery extends SubmitRequestQuery {
}

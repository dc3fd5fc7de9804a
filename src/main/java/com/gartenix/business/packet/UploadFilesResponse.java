package com.gartenix.business.packet;

import com.gartenix.business.query.UploadFilesResponseQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.Response;

/**
 * UploadFiles 的应答，q.files 为上传结果 {id, path, filename}。
 */
public class UploadFilesResponse extends Response {

	@JSONField(name = "q")
	private UploadFilesResponseQuery query = new UploadFilesResponseQuery();

	@Override
	public UploadFilesResponseQuery getQuery() {
		return query;
	}
}

package com.gartenix.business.query;

import com.gartenix.business.model.File;
import com.gartenix.openapi.model.ResponseQuery;

import java.util.ArrayList;

/**
 * UploadFiles 应答的 q：files，按上传顺序。
 */
public class UploadFilesResponseQuery extends ResponseQuery {

	private ArrayList<File> files;

	public ArrayList<File> getFiles() {
		return files;
	}
}

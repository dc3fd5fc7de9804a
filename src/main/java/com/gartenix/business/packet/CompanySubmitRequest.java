/*
 * Entity request that carries a CompanyRequestQuery under the JSON name q, created eagerly, with
 * getQuery overridden to expose the concrete query type.
 */
package com.gartenix.business.packet;

import com.gartenix.business.query.CompanyRequestQuery;
import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.packet.EntityRequest;

public class CompanySubmitRequest extends EntityRequest{


    @JSONField(name = "q")
    private CompanyRequestQuery query = new CompanyRequestQuery();

    @Override
    public CompanyRequestQuery getQuery() {
        return query;
    }

    public void setQuery(CompanyRequestQuery query) {
        this.query = query;
    }

}

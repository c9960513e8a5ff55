// Stand-in for OkGo 2.x (com.lzy.okgo.request.PostRequest): a POST of the body BaseBodyRequest builds.
package com.lzy.okgo.request;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest(RequestBody body) {
        return newRequestBuilder().url(url).post(body).build();
    }
}

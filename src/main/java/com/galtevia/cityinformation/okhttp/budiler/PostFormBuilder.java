/*
 * Collects form fields and files, then build() picks the body. It uses a URL-encoded form when no
 * file was added, and otherwise a multipart form with each field and each file as its own part.
 * The body goes to OtherRequest with method POST. Params are not passed there as well, so they
 * appear only in the body.
 */
package com.galtevia.cityinformation.okhttp.budiler;

import com.galtevia.cityinformation.okhttp.budiler.budiler.OkHttpRequestBuilder;
import com.galtevia.cityinformation.okhttp.budiler.budiler.OtherRequest;
import com.galtevia.cityinformation.okhttp.budiler.budiler.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 类功能:POST表单请求，没有文件时为url编码表单，有文件时为multipart
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    /**
     * Files accumulate across addFile and files calls, and any non-empty list switches build() to
     * multipart.
     */
    private List<FileInput> files = new ArrayList<>();

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Replaces the whole map and drops pairs added before; later addParams calls write into
        // the caller's map.
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            // LinkedHashMap keeps insertion order, so fields are sent in the order they were
            // added.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * 每个文件都以同一个key上传
     */
    public PostFormBuilder files(String key, List<File> fileList) {
        for (File file : fileList) {
            // The part filename is the file's own name; two files passed under key "img" become
            // two parts that are both named img.
            files.add(new FileInput(key, file.getName(), file));
        }
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            for (FileInput input : files) {
                // Every file is sent as application/octet-stream, whatever its extension.
                builder.addFormDataPart(input.key, input.filename,
                        RequestBody.create(MediaType.parse("application/octet-stream"), input.file));
            }
            body = builder.build();
        }
        // The params argument is null because the fields are already in the body.
        return new OtherRequest(body, null, "POST", url, tag, null, headers, id).build();
    }

    private static class FileInput {
        String key;
        String filename;
        File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}

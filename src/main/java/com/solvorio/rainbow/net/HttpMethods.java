/*
 * Names the kinds of network request, from plain GET to multipart upload and download.
 */
package com.solvorio.rainbow.net;

//网络请求的方式
public enum HttpMethods {
    GET,
    POST,
    POST_RAW,
    UPLOAD,
    UPLOADS,
    UPLOADANDPARAMS,
    DOWNLOAD
}

// Stand-in for the Facebook Login SDK (see FacebookCallback).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}

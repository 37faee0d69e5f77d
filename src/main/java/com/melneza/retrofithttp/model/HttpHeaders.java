package com.melneza.retrofithttp.model;

import java.util.LinkedHashMap;

/** Header name to value. */
public class HttpHeaders extends LinkedHashMap<String, String> {
}

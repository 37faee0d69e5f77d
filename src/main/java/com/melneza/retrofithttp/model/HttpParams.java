package com.melneza.retrofithttp.model;

import java.util.LinkedHashMap;

/** Parameter name to value. */
public class HttpParams extends LinkedHashMap<String, String> {
}

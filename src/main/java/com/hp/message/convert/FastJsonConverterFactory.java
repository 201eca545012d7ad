package com.hp.message.convert;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

/**
 * 基于fastjson的Retrofit转换器
 */
public class FastJsonConverterFactory extends Retrofit2ConverterFactory {
}

package com.lanvetec.pro.provider;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The server's envelope {"code":..,"msg":..,"data":..}. Every field is kept as text: a number
 * reads as its digits, an object or array under "data" as its JSON text.
 */
public class ResultObj {

    @JsonAdapter(JsonText.class)
    private String code;

    @JsonAdapter(JsonText.class)
    private String msg;

    @JsonAdapter(JsonText.class)
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Reads any JSON value as a String: primitives as their text, objects and arrays as JSON. */
    static class JsonText extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                return new JsonParser().parse(in).toString();
            }
            if (token == JsonToken.BOOLEAN) {
                return String.valueOf(in.nextBoolean());
            }
            return in.nextString();
        }
    }
}

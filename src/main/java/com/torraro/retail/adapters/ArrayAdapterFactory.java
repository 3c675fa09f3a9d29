/*
 * Registered on a Gson builder, the factory wraps the usual list adapter. On reading, it first
 * peeks at the next token and reshapes the value into an array before the wrapped adapter runs.
 * Writing is passed through unchanged.
 */
package com.torraro.retail.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Lets a list field take whatever shape the server sends: an array as it is, a single object as a
 * list of one, and any other value (an empty string, a number) as an empty list.
 */
public class ArrayAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!List.class.isAssignableFrom(type.getRawType())) {
            // Returning null tells Gson to use another factory for every non-list type.
            return null;
        }
        // The delegate skips this factory, so calling it cannot loop back into this adapter.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                if (token == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                if (token == JsonToken.BEGIN_ARRAY) {
                    return delegate.read(in);
                }
                JsonArray array = new JsonArray();
                if (token == JsonToken.BEGIN_OBJECT) {
                    array.add(new JsonParser().parse(in));
                } else {
                    // The value must still be consumed so that the reader moves on to the next
                    // field; the empty array then yields an empty list, so 5 becomes [].
                    in.skipValue();
                }
                // An object such as {"id":1} is read into [{"id":1}] and turned into a list of
                // one.
                return delegate.fromJsonTree(array);
            }
        };
    }
}

// Stand-in for the obfuscated image loader: each step of its chain handed on to Picasso 2.5.2.
package com.d.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ak {

    private final Picasso picasso;

    private ak(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ak a(Context context) {
        return new ak(Picasso.with(context));
    }

    public Load a(String url) {
        return new Load(picasso.load(url));
    }

    public static class Load {
        private final RequestCreator request;

        Load(RequestCreator request) {
            this.request = request;
        }

        public Load a(int placeholderResId) {
            request.placeholder(placeholderResId);
            return this;
        }

        public Load b(int errorResId) {
            request.error(errorResId);
            return this;
        }

        public void a(ImageView target) {
            request.into(target);
        }
    }
}

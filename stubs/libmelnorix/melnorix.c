/*
 * Stand-in for the native drawing engine libmelnorix (the real one can't be had): a small,
 * plain C implementation of the JNI natives that com.melnorix.sdk.canvas.MelnorixLib declares
 * (all but setScale and getAccumTextPixels, which nothing calls). It keeps strokes in an
 * undo/redo history, rasterises them in software into an ARGB canvas (filled circles stamped
 * along each segment), keeps the last rendered frame for getPixels (read like glReadPixels:
 * rows bottom-up, canvas scaled into the viewport, clear colour white elsewhere) and saves
 * drawings in its own little-endian binary format:
 *   "MLNX", u32 version (1), u32 stroke count, then per stroke: i32 brush type,
 *   f32 r, g, b, a (0..1), f32 width (px), u32 point count, f32 x, y per point (0..1).
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libmelnorix.so stubs/libmelnorix/melnorix.c
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) JNICALL Java_com_melnorix_sdk_canvas_MelnorixLib_##name
#define LOCK(e) pthread_mutex_lock(&(e)->lock)
#define UNLOCK(e) pthread_mutex_unlock(&(e)->lock)
#define ENGINE_OR_RETURN(...) Engine *e = (Engine *)(intptr_t)ref; if (!e) return __VA_ARGS__

/* Brush type ids, as in DLBrushType.java. */
enum {
    ERASER = 2003723334, MAGIC_ERASER = 307650346, PENCIL = 1766469155, CRAYON = 452105090,
    BALLPOINT = 1394754929, PERMANENT_MARKER = 1885553251, HIGHLIGHTER = 842692149,
    DRYERASE_MARKER = 874720594
};

/* The pens brushes() offers, in order; each has a drawable pen_<type>[_<name>]. */
static const struct { int type; const char *name; float r, g, b, a; } BRUSHES[] = {
    { ERASER, "", 1, 1, 1, 1 },                 { MAGIC_ERASER, "", 1, 1, 1, 1 },
    { PENCIL, "1", .15f, .15f, .15f, 1 },       { PENCIL, "2", .30f, .30f, .30f, 1 },
    { PENCIL, "3", .45f, .45f, .45f, 1 },       { PENCIL, "4", .60f, .60f, .60f, 1 },
    { BALLPOINT, "black", .08f, .08f, .10f, 1 }, { BALLPOINT, "blue", .10f, .20f, .70f, 1 },
    { BALLPOINT, "green", .10f, .50f, .20f, 1 }, { BALLPOINT, "red", .80f, .10f, .10f, 1 },
    { CRAYON, "black", .10f, .10f, .10f, 1 },   { CRAYON, "blue", .15f, .35f, .85f, 1 },
    { CRAYON, "brown", .50f, .30f, .15f, 1 },   { CRAYON, "green", .20f, .65f, .25f, 1 },
    { CRAYON, "orange", 1, .55f, .10f, 1 },     { CRAYON, "purple", .55f, .25f, .70f, 1 },
    { CRAYON, "red", .90f, .15f, .15f, 1 },     { CRAYON, "yellow", 1, .85f, .10f, 1 },
    { DRYERASE_MARKER, "black", .05f, .05f, .05f, 1 }, { DRYERASE_MARKER, "blue", .05f, .25f, .75f, 1 },
    { DRYERASE_MARKER, "green", .05f, .55f, .25f, 1 }, { DRYERASE_MARKER, "red", .85f, .05f, .10f, 1 },
    { HIGHLIGHTER, "blue", .30f, .70f, 1, .5f }, { HIGHLIGHTER, "orange", 1, .60f, .20f, .5f },
    { HIGHLIGHTER, "pink", 1, .40f, .75f, .5f }, { HIGHLIGHTER, "yellow", 1, 1, .20f, .5f },
    { PERMANENT_MARKER, "black", 0, 0, 0, 1 },  { PERMANENT_MARKER, "blue", 0, .20f, .80f, 1 },
    { PERMANENT_MARKER, "green", 0, .55f, .20f, 1 }, { PERMANENT_MARKER, "orange", 1, .50f, 0, 1 },
    { PERMANENT_MARKER, "pink", 1, .35f, .65f, 1 }, { PERMANENT_MARKER, "purple", .50f, .10f, .65f, 1 },
    { PERMANENT_MARKER, "red", .85f, 0, 0, 1 }, { PERMANENT_MARKER, "yellow", 1, .85f, 0, 1 },
};
#define NBRUSHES ((int)(sizeof BRUSHES / sizeof BRUSHES[0]))

typedef struct { int type; float rgba[4]; float width; int n, cap; float *pts; } Stroke;

typedef struct {
    pthread_mutex_t lock;
    int cw, ch, mode; float density; uint32_t bg;  /* canvas size, mode, density, background */
    uint32_t *pixels, *mark, serial;               /* canvas; per-stroke coverage marks */
    uint32_t *tex; int tw, th;                     /* background texture (ARGB) or NULL */
    float vp[4];                                   /* viewport: left, bottom, width, height */
    int brush; float rgba[4];                      /* brush for the next stroke */
    Stroke *hist; int hn, hcap, hpos;              /* history; the first hpos are in effect */
    Stroke cur; int drawing;                       /* stroke in progress */
} Engine;

/* The last rendered frame, shared by all instances (what the GL framebuffer would hold). */
static struct { pthread_mutex_t lock; uint32_t *px; int cw, ch, vx, vy, vw, vh; } frame =
    { PTHREAD_MUTEX_INITIALIZER, NULL, 0, 0, 0, 0, 0, 0 };

static int is_eraser(int type) { return type == ERASER || type == MAGIC_ERASER; }

/* Stroke width in pixels at density 1. */
static float base_width(int type) {
    switch (type) {
    case ERASER: return 24;           case MAGIC_ERASER: return 40;
    case PENCIL: return 2;            case BALLPOINT: return 3;
    case CRAYON: return 7;            case DRYERASE_MARKER: return 8;
    case PERMANENT_MARKER: return 10; case HIGHLIGHTER: return 18;
    default: return 4;
    }
}

static unsigned u8(float v) { return v > 0 ? (v < 1 ? (unsigned)(v * 255.0f + 0.5f) : 255u) : 0u; }

static int to_int(float f) { return f != f ? 0 : f > 2e9f ? 2000000000 : f < -2e9f ? -2000000000 : (int)f; }

/* src over dst with alpha a (0..255); the result is opaque. */
static uint32_t blend(uint32_t dst, uint32_t src, unsigned a) {
    uint32_t out = 0xFF000000u;
    for (int sh = 0; sh < 24; sh += 8) {
        unsigned s = (src >> sh) & 255u, d = (dst >> sh) & 255u;
        out |= ((s * a + d * (255u - a) + 127u) / 255u) << sh;
    }
    return out;
}

/* ---- strokes and history ---- */

static int stroke_add(Stroke *s, float x, float y) {
    if (s->n == s->cap) {
        int cap = s->cap ? s->cap * 2 : 16;
        float *p = realloc(s->pts, (size_t)cap * 2 * sizeof(float));
        if (!p) return 0;
        s->pts = p, s->cap = cap;
    }
    s->pts[2 * s->n] = x, s->pts[2 * s->n + 1] = y, s->n++;
    return 1;
}

static void stroke_free(Stroke *s) { free(s->pts); memset(s, 0, sizeof *s); }

static void hist_clear(Engine *e) {
    while (e->hn > 0) stroke_free(&e->hist[--e->hn]);
    free(e->hist);
    e->hist = NULL, e->hn = e->hcap = e->hpos = 0;
}

/* Commits the stroke in progress: drops the redo part, appends, takes ownership of e->cur. */
static void commit(Engine *e) {
    while (e->hn > e->hpos) stroke_free(&e->hist[--e->hn]);
    if (e->hn == e->hcap) {
        int cap = e->hcap ? e->hcap * 2 : 32;
        Stroke *h = realloc(e->hist, (size_t)cap * sizeof(Stroke));
        if (!h) { stroke_free(&e->cur); return; }
        e->hist = h, e->hcap = cap;
    }
    e->hist[e->hn++] = e->cur;
    e->hpos = e->hn;
    memset(&e->cur, 0, sizeof e->cur);
}

/* Calls the static MelnorixLib.onHistoryChanged(long); the engine lock must not be held. */
static void notify(JNIEnv *env, jclass cls, jlong ref) {
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "onHistoryChanged", "(J)V");
    if (!m) { (*env)->ExceptionClear(env); return; }
    (*env)->CallStaticVoidMethod(env, cls, m, ref);
}

/* ---- rendering ---- */

/* The background under a canvas pixel: the background colour with the texture over it. */
static uint32_t base_at(const Engine *e, int x, int y) {
    if (!e->tex) return e->bg;
    uint32_t t = e->tex[(size_t)((int64_t)y * e->th / e->ch) * e->tw + (int64_t)x * e->tw / e->cw];
    return blend(e->bg, t, t >> 24);
}

/* An eraser (er) paints the background back; other brushes blend col with alpha a. */
static void stamp(Engine *e, float cx, float cy, float r, uint32_t col, unsigned a, int er) {
    if (!(cx + r >= 0 && cx - r < e->cw && cy + r >= 0 && cy - r < e->ch)) return;
    int x0 = (int)floorf(cx - r), x1 = (int)ceilf(cx + r);
    int y0 = (int)floorf(cy - r), y1 = (int)ceilf(cy + r);
    x0 = x0 < 0 ? 0 : x0, y0 = y0 < 0 ? 0 : y0;
    x1 = x1 >= e->cw ? e->cw - 1 : x1, y1 = y1 >= e->ch ? e->ch - 1 : y1;
    for (int y = y0; y <= y1; y++) {
        float dy = y + 0.5f - cy;
        for (int x = x0; x <= x1; x++) {
            float dx = x + 0.5f - cx;
            size_t i = (size_t)y * e->cw + x;
            if (dx * dx + dy * dy > r * r || e->mark[i] == e->serial) continue;
            e->mark[i] = e->serial;  /* a stroke blends each pixel once, so alpha doesn't pile up */
            e->pixels[i] = er ? base_at(e, x, y) : blend(e->pixels[i], col, a);
        }
    }
}

static void draw_stroke(Engine *e, const Stroke *s) {
    if (s->n == 0) return;
    if (++e->serial == 0) {  /* wrapped: forget all old marks */
        memset(e->mark, 0, (size_t)e->cw * e->ch * sizeof(uint32_t));
        e->serial = 1;
    }
    int er = is_eraser(s->type);  /* erasers paint the background back */
    uint32_t col = (u8(s->rgba[0]) << 16) | (u8(s->rgba[1]) << 8) | u8(s->rgba[2]);
    unsigned a = u8(s->rgba[3]);
    float r = s->width / 2, spacing;
    if (!(r >= 0.71f)) r = 0.71f;  /* always covers the pixel under the point */
    spacing = fmaxf(0.5f, r * 0.3f);
    float px = s->pts[0] * e->cw, py = s->pts[1] * e->ch;
    stamp(e, px, py, r, col, a, er);
    for (int i = 1; i < s->n; i++) {
        float qx = s->pts[2 * i] * e->cw, qy = s->pts[2 * i + 1] * e->ch;
        float d = hypotf(qx - px, qy - py);
        if (isfinite(d) && isfinite(px) && isfinite(py)) {
            float fs = ceilf(d / spacing);
            int steps = fs < 1 ? 1 : fs > (1 << 20) ? (1 << 20) : (int)fs;
            for (int k = 1; k <= steps; k++) {
                float t = (float)k / steps;
                stamp(e, px + (qx - px) * t, py + (qy - py) * t, r, col, a, er);
            }
        }
        px = qx, py = qy;
    }
}

/* Background colour, then the texture scaled to the canvas, then the strokes in effect. */
static void render(Engine *e) {
    size_t n = (size_t)e->cw * e->ch;
    for (size_t i = 0; i < n; i++) e->pixels[i] = e->bg;
    for (int y = 0; e->tex && y < e->ch; y++)
        for (int x = 0; x < e->cw; x++) e->pixels[(size_t)y * e->cw + x] = base_at(e, x, y);
    for (int k = 0; k < e->hpos; k++) draw_stroke(e, &e->hist[k]);
    if (e->drawing) draw_stroke(e, &e->cur);
}

/* ---- serialisation ---- */

typedef struct { unsigned char *p; size_t n, cap; int bad; } Buf;

static void put32(Buf *b, uint32_t v) {
    if (b->n + 4 > b->cap) {
        size_t cap = b->cap ? b->cap * 2 : 256;
        unsigned char *p = b->bad ? NULL : realloc(b->p, cap);
        if (!p) { b->bad = 1; return; }
        b->p = p, b->cap = cap;
    }
    for (int k = 0; k < 4; k++) b->p[b->n++] = (unsigned char)(v >> (8 * k));
}

static void putf(Buf *b, float f) { uint32_t u; memcpy(&u, &f, 4); put32(b, u); }

static uint32_t get32(const unsigned char *p) {
    return p[0] | (uint32_t)p[1] << 8 | (uint32_t)p[2] << 16 | (uint32_t)p[3] << 24;
}

static float getf(const unsigned char *p) { uint32_t u = get32(p); float f; memcpy(&f, &u, 4); return f; }

/* Serialises the strokes in effect; locks the engine. Returns 0 on out-of-memory. */
static int serialize(Engine *e, Buf *b) {
    memset(b, 0, sizeof *b);
    LOCK(e);
    put32(b, 0x584E4C4Du);  /* "MLNX" */
    put32(b, 1);
    put32(b, (uint32_t)e->hpos);
    for (int k = 0; k < e->hpos; k++) {
        const Stroke *s = &e->hist[k];
        put32(b, (uint32_t)s->type);
        for (int c = 0; c < 4; c++) putf(b, s->rgba[c]);
        putf(b, s->width);
        put32(b, (uint32_t)s->n);
        for (int i = 0; i < 2 * s->n; i++) putf(b, s->pts[i]);
    }
    UNLOCK(e);
    if (b->bad) { free(b->p); memset(b, 0, sizeof *b); return 0; }
    return 1;
}

/* Parses a whole drawing; on any error returns 0 and keeps nothing. */
static int parse(const unsigned char *p, size_t n, Stroke **out, int *count) {
    if (!p || n < 12 || memcmp(p, "MLNX", 4) != 0 || get32(p + 4) != 1) return 0;
    uint32_t cnt = get32(p + 8), k;
    size_t off = 12;
    if (cnt > (n - off) / 28) return 0;
    Stroke *arr = cnt ? calloc(cnt, sizeof(Stroke)) : NULL;
    if (cnt && !arr) return 0;
    for (k = 0; k < cnt && n - off >= 28; k++) {
        Stroke *s = &arr[k];
        s->type = (int)get32(p + off);
        for (int c = 0; c < 4; c++) s->rgba[c] = getf(p + off + 4 + 4 * c);
        s->width = getf(p + off + 20);
        uint32_t np = get32(p + off + 24);
        off += 28;
        if (np == 0 || np > (n - off) / 8 || np > INT32_MAX / 2) break;
        if (!(s->pts = malloc((size_t)np * 2 * sizeof(float)))) break;
        s->n = s->cap = (int)np;
        for (uint32_t i = 0; i < 2 * np; i++) s->pts[i] = getf(p + off + 4 * i);
        off += (size_t)np * 8;
    }
    if (k == cnt) { *out = arr, *count = (int)cnt; return 1; }
    for (uint32_t i = 0; i < cnt; i++) free(arr[i].pts);
    free(arr);
    return 0;
}

/* Replaces the history with a parsed drawing (all of it undoable) and notifies. */
static void load_bytes(JNIEnv *env, jclass cls, jlong ref, const unsigned char *p, size_t n) {
    ENGINE_OR_RETURN();
    Stroke *arr;
    int cnt;
    if (!parse(p, n, &arr, &cnt)) return;
    LOCK(e);
    hist_clear(e);
    e->hist = arr, e->hn = e->hcap = e->hpos = cnt;
    UNLOCK(e);
    notify(env, cls, ref);
}

/* ---- lifecycle ---- */

JNIEXPORT jlong FN(newInstance)(JNIEnv *env, jclass cls) {
    Engine *e = calloc(1, sizeof *e);
    if (!e) return 0;
    pthread_mutex_init(&e->lock, NULL);
    e->density = 1, e->bg = 0xFFFFFFFFu, e->brush = BALLPOINT;  /* black ballpoint until set */
    e->rgba[0] = e->rgba[1] = e->rgba[2] = 0.08f, e->rgba[3] = 1;
    return (jlong)(intptr_t)e;
}

/* Frees the canvas, texture, history and stroke in progress (not the engine). */
static void drop_all(Engine *e) {
    free(e->pixels);
    free(e->mark);
    free(e->tex);
    e->pixels = e->mark = e->tex = NULL, e->cw = e->ch = e->tw = e->th = 0;
    hist_clear(e);
    stroke_free(&e->cur), e->drawing = 0;
}

JNIEXPORT void FN(releaseCanvas)(JNIEnv *env, jclass cls, jlong ref) {
    ENGINE_OR_RETURN();
    LOCK(e);
    drop_all(e);
    UNLOCK(e);
}

JNIEXPORT void FN(release)(JNIEnv *env, jclass cls, jlong ref) {
    ENGINE_OR_RETURN();
    drop_all(e);
    pthread_mutex_destroy(&e->lock);
    free(e);
}

JNIEXPORT void FN(init)(JNIEnv *env, jclass cls, jlong ref, jint width, jint height, jint mode,
                        jfloat density, jint background) {
    ENGINE_OR_RETURN();
    size_t n = width > 0 && height > 0 && (int64_t)width * height <= INT32_MAX
               ? (size_t)width * height : 0;
    LOCK(e);
    free(e->pixels);
    free(e->mark);
    e->pixels = n ? malloc(n * sizeof(uint32_t)) : NULL;
    e->mark = n ? calloc(n, sizeof(uint32_t)) : NULL;
    if (!e->pixels || !e->mark) {
        free(e->pixels);
        free(e->mark);
        e->pixels = e->mark = NULL, n = 0;
    }
    e->cw = n ? width : 0, e->ch = n ? height : 0, e->mode = mode, e->serial = 0;
    e->density = density > 0 && isfinite(density) ? density : 1;
    e->bg = blend(0xFFFFFFFFu, (uint32_t)background, (uint32_t)background >> 24);  /* over white */
    for (size_t i = 0; i < n; i++) e->pixels[i] = e->bg;
    e->vp[0] = e->vp[1] = 0, e->vp[2] = (float)e->cw, e->vp[3] = (float)e->ch;
    UNLOCK(e);
    notify(env, cls, ref);  /* a new canvas reports its history, so the undo/redo buttons start right */
}

/* ---- brushes ---- */

JNIEXPORT jobject FN(brushes)(JNIEnv *env, jclass cls, jlong ref) {
    jclass lc = (*env)->FindClass(env, "java/util/ArrayList");
    jclass bc = lc ? (*env)->FindClass(env, "com/melnorix/sdk/canvas/DLBrush") : NULL;
    jmethodID lctor = bc ? (*env)->GetMethodID(env, lc, "<init>", "(I)V") : NULL;
    jmethodID add = lctor ? (*env)->GetMethodID(env, lc, "add", "(Ljava/lang/Object;)Z") : NULL;
    jmethodID bctor = add ? (*env)->GetMethodID(env, bc, "<init>", "(IFFFFLjava/lang/String;)V") : NULL;
    jobject list = bctor ? (*env)->NewObject(env, lc, lctor, (jint)NBRUSHES) : NULL;
    for (int i = 0; list && i < NBRUSHES; i++) {
        jvalue v[6];
        v[0].i = BRUSHES[i].type, v[1].f = BRUSHES[i].r, v[2].f = BRUSHES[i].g;
        v[3].f = BRUSHES[i].b, v[4].f = BRUSHES[i].a;
        if (!(v[5].l = (*env)->NewStringUTF(env, BRUSHES[i].name))) return NULL;
        jobject b = (*env)->NewObjectA(env, bc, bctor, v);  /* DLBrush's private constructor */
        if (!b) return NULL;
        (*env)->CallBooleanMethod(env, list, add, b);
        (*env)->DeleteLocalRef(env, b);
        (*env)->DeleteLocalRef(env, v[5].l);
        if ((*env)->ExceptionCheck(env)) return NULL;
    }
    return list;
}

static void set_brush(Engine *e, int type, const float rgba[4]) {
    LOCK(e);
    e->brush = type, memcpy(e->rgba, rgba, sizeof e->rgba);
    UNLOCK(e);
}

JNIEXPORT void FN(setBrush)(JNIEnv *env, jclass cls, jlong ref, jint brushId, jint layer,
                            jfloatArray rgba, jstring name) {
    ENGINE_OR_RETURN();
    float v[4] = { 0, 0, 0, 1 };
    jsize n = rgba ? (*env)->GetArrayLength(env, rgba) : 0;
    if (n > 0) (*env)->GetFloatArrayRegion(env, rgba, 0, n < 4 ? n : 4, v);
    set_brush(e, brushId, v);
}

/* A colour with alpha 0 is taken as opaque (MelnorixView passes a flag, not a colour, here). */
JNIEXPORT void FN(setDefaultBrush)(JNIEnv *env, jclass cls, jlong ref, jint brushId, jint layer,
                                   jint color) {
    ENGINE_OR_RETURN();
    uint32_t c = (uint32_t)color;
    float v[4] = { ((c >> 16) & 255u) / 255.0f, ((c >> 8) & 255u) / 255.0f, (c & 255u) / 255.0f,
                   (c >> 24) ? (c >> 24) / 255.0f : 1.0f };
    set_brush(e, brushId, v);
}

/* ---- touches and history ---- */

/* phase 0 = began, 1 = moved, 2 = ended, 3 = cancelled. */
static void touch(JNIEnv *env, jclass cls, jlong ref, float x, float y, int phase) {
    ENGINE_OR_RETURN();
    int committed = 0;
    LOCK(e);
    if (phase == 0 || phase == 3) stroke_free(&e->cur), e->drawing = 0;
    if (phase == 0) {
        e->cur.type = e->brush;
        memcpy(e->cur.rgba, e->rgba, sizeof e->rgba);
        e->cur.width = base_width(e->brush) * e->density;
        e->drawing = stroke_add(&e->cur, x, y);
    } else if ((phase == 1 || phase == 2) && e->drawing) {
        stroke_add(&e->cur, x, y);
        if (phase == 2) commit(e), e->drawing = 0, committed = 1;
    }
    UNLOCK(e);
    if (committed) notify(env, cls, ref);
}

JNIEXPORT void FN(touchBegan)(JNIEnv *env, jclass cls, jlong ref, jfloat x, jfloat y) { touch(env, cls, ref, x, y, 0); }
JNIEXPORT void FN(touchMoved)(JNIEnv *env, jclass cls, jlong ref, jfloat x, jfloat y) { touch(env, cls, ref, x, y, 1); }
JNIEXPORT void FN(touchEnded)(JNIEnv *env, jclass cls, jlong ref, jfloat x, jfloat y) { touch(env, cls, ref, x, y, 2); }
JNIEXPORT void FN(touchCancel)(JNIEnv *env, jclass cls, jlong ref) { touch(env, cls, ref, 0, 0, 3); }

/* Moves the history position by dir (-1 undo, +1 redo); notifies if it moved. */
static jboolean move(JNIEnv *env, jclass cls, jlong ref, int dir) {
    ENGINE_OR_RETURN(JNI_FALSE);
    LOCK(e);
    int done = dir < 0 ? e->hpos > 0 : e->hpos < e->hn;
    if (done) e->hpos += dir;
    UNLOCK(e);
    if (done) notify(env, cls, ref);
    return done ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean FN(undo)(JNIEnv *env, jclass cls, jlong ref) { return move(env, cls, ref, -1); }
JNIEXPORT jboolean FN(redo)(JNIEnv *env, jclass cls, jlong ref) { return move(env, cls, ref, +1); }

JNIEXPORT jboolean FN(canUndo)(JNIEnv *env, jclass cls, jlong ref) {
    ENGINE_OR_RETURN(JNI_FALSE); return e->hpos > 0 ? JNI_TRUE : JNI_FALSE;
}
JNIEXPORT jboolean FN(canRedo)(JNIEnv *env, jclass cls, jlong ref) {
    ENGINE_OR_RETURN(JNI_FALSE); return e->hpos < e->hn ? JNI_TRUE : JNI_FALSE;
}

/* Clears the drawing, the stroke in progress and the whole history. */
JNIEXPORT void FN(erase)(JNIEnv *env, jclass cls, jlong ref) {
    ENGINE_OR_RETURN();
    LOCK(e);
    hist_clear(e);
    stroke_free(&e->cur), e->drawing = 0;
    UNLOCK(e);
    notify(env, cls, ref);
}

/* ---- save / load ---- */

JNIEXPORT void FN(save)(JNIEnv *env, jclass cls, jlong ref, jstring path) {
    ENGINE_OR_RETURN();
    Buf b;
    const char *p = path && serialize(e, &b) ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    if (!p) return;
    FILE *f = fopen(p, "wb");
    if (f) fwrite(b.p, 1, b.n, f), fclose(f);
    (*env)->ReleaseStringUTFChars(env, path, p);
    free(b.p);
}

JNIEXPORT void FN(load)(JNIEnv *env, jclass cls, jlong ref, jstring path) {
    const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
    if (!p) return;
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return;
    unsigned char *data = NULL;
    long n = fseek(f, 0, SEEK_END) == 0 ? ftell(f) : -1;
    if (n > 0 && n < (1L << 30) && fseek(f, 0, SEEK_SET) == 0 && (data = malloc((size_t)n)) &&
        fread(data, 1, (size_t)n, f) == (size_t)n)
        load_bytes(env, cls, ref, data, (size_t)n);
    free(data);
    fclose(f);
}

JNIEXPORT jbyteArray FN(getData)(JNIEnv *env, jclass cls, jlong ref) {
    ENGINE_OR_RETURN(NULL);
    Buf b;
    if (!serialize(e, &b)) return NULL;
    jbyteArray arr = (*env)->NewByteArray(env, (jsize)b.n);
    if (arr) (*env)->SetByteArrayRegion(env, arr, 0, (jsize)b.n, (const jbyte *)b.p);
    free(b.p);
    return arr;
}

JNIEXPORT void FN(loadData)(JNIEnv *env, jclass cls, jlong ref, jbyteArray bytes) {
    jsize n = bytes ? (*env)->GetArrayLength(env, bytes) : 0;
    unsigned char *data = n > 0 ? malloc((size_t)n) : NULL;
    if (!data) return;
    (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *)data);
    load_bytes(env, cls, ref, data, (size_t)n);
    free(data);
}

/* ---- display ---- */

JNIEXPORT void FN(setViewPort)(JNIEnv *env, jclass cls, jlong ref, jfloat x, jfloat y, jfloat w,
                               jfloat h) {
    ENGINE_OR_RETURN();
    LOCK(e);
    e->vp[0] = x, e->vp[1] = y, e->vp[2] = w, e->vp[3] = h;
    UNLOCK(e);
}

/* Clears a pending exception; returns 1 if there was one. */
static int cleared(JNIEnv *env) {
    if (!(*env)->ExceptionCheck(env)) return 0;
    (*env)->ExceptionClear(env);
    return 1;
}

/* The texture's pixels come from the GL stand-in: GLES20Shadow.texturePixels(int) -> int[]. */
JNIEXPORT void FN(setBackgroundImage)(JNIEnv *env, jclass cls, jlong ref, jint texture, jint w,
                                      jint h) {
    ENGINE_OR_RETURN();
    uint32_t *px = NULL;
    if (w > 0 && h > 0 && (int64_t)w * h <= INT32_MAX) {
        jclass gc = (*env)->FindClass(env, "com/melnorix/stubs/GLES20Shadow");
        jmethodID m = cleared(env) || !gc ? NULL
                      : (*env)->GetStaticMethodID(env, gc, "texturePixels", "(I)[I");
        jintArray arr = cleared(env) || !m ? NULL
                        : (jintArray)(*env)->CallStaticObjectMethod(env, gc, m, texture);
        if (cleared(env)) arr = NULL;
        if (arr && (*env)->GetArrayLength(env, arr) >= w * h &&
            (px = malloc((size_t)w * h * sizeof(uint32_t))))
            (*env)->GetIntArrayRegion(env, arr, 0, w * h, (jint *)px);
    }
    LOCK(e);
    free(e->tex);
    e->tex = px, e->tw = px ? w : 0, e->th = px ? h : 0;
    UNLOCK(e);
}

/* Renders the canvas and makes it the last frame, shown in the current viewport. */
JNIEXPORT void FN(step)(JNIEnv *env, jclass cls, jlong ref) {
    ENGINE_OR_RETURN();
    LOCK(e);
    if (e->pixels) {
        render(e);
        size_t n = (size_t)e->cw * e->ch;
        pthread_mutex_lock(&frame.lock);
        if (!frame.px || frame.cw != e->cw || frame.ch != e->ch) {
            free(frame.px);
            frame.px = malloc(n * sizeof(uint32_t));
        }
        if (frame.px) {
            memcpy(frame.px, e->pixels, n * sizeof(uint32_t));
            frame.cw = e->cw, frame.ch = e->ch;
            frame.vx = to_int(e->vp[0]), frame.vy = to_int(e->vp[1]);  /* as glViewport's ints */
            frame.vw = to_int(e->vp[2]), frame.vh = to_int(e->vp[3]);
        }
        pthread_mutex_unlock(&frame.lock);
    }
    UNLOCK(e);
}

/* Like glReadPixels on the framebuffer: y counts from the bottom, rows come out bottom-up. */
JNIEXPORT jintArray FN(getPixels)(JNIEnv *env, jclass cls, jint x, jint y, jint w, jint h) {
    w = w < 0 ? 0 : w, h = h < 0 ? 0 : h;
    if ((int64_t)w * h > INT32_MAX) return NULL;
    size_t n = (size_t)w * h;
    jint *out = malloc(n ? n * sizeof(jint) : 1);
    if (!out) return NULL;
    pthread_mutex_lock(&frame.lock);
    for (int j = 0; j < h; j++) {
        int64_t fy = (int64_t)y + j;
        for (int i = 0; i < w; i++) {
            int64_t fx = (int64_t)x + i;
            uint32_t c = 0xFFFFFFFFu;  /* the clear colour */
            if (frame.px && fx >= frame.vx && fx - frame.vx < frame.vw && fy >= frame.vy &&
                fy - frame.vy < frame.vh) {
                int64_t col = (fx - frame.vx) * frame.cw / frame.vw;
                int64_t row = ((int64_t)frame.vy + frame.vh - 1 - fy) * frame.ch / frame.vh;
                c = frame.px[(size_t)row * frame.cw + (size_t)col] | 0xFF000000u;
            }
            out[(size_t)j * w + i] = (jint)c;
        }
    }
    pthread_mutex_unlock(&frame.lock);
    jintArray arr = (*env)->NewIntArray(env, (jsize)n);
    if (arr) (*env)->SetIntArrayRegion(env, arr, 0, (jsize)n, out);
    free(out);
    return arr;
}

/* Plain off-white paper. */
JNIEXPORT void FN(generatePapirus)(JNIEnv *env, jclass cls, jobject bitmap) {
    jclass bc = bitmap ? (*env)->GetObjectClass(env, bitmap) : NULL;
    jmethodID gw = bc ? (*env)->GetMethodID(env, bc, "getWidth", "()I") : NULL;
    jmethodID gh = gw ? (*env)->GetMethodID(env, bc, "getHeight", "()I") : NULL;
    jmethodID erase = gh ? (*env)->GetMethodID(env, bc, "eraseColor", "(I)V") : NULL;
    if (!erase) return;
    jint w = (*env)->CallIntMethod(env, bitmap, gw);
    jint h = (*env)->ExceptionCheck(env) ? 0 : (*env)->CallIntMethod(env, bitmap, gh);
    if ((*env)->ExceptionCheck(env) || w <= 0 || h <= 0) return;
    (*env)->CallVoidMethod(env, bitmap, erase, (jint)0xFFFDFCF5u);
}

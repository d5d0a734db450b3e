/*
 * dsg.c - stand-in for the native library dsg64 behind evneria.ds10.Model.
 *
 * The product's native engine, renderer and licence manager cannot be had. This file takes their
 * place so that the Java side loads and runs against a model kept in memory:
 *  - The licence is always refused: DS10Startup answers 10004 (no licence data) and the display
 *    handshake reports no licence. No key, variable or setting changes that.
 *  - Records are kept as private copies of the Java objects handed over (NEW, SET, DATA_SET...)
 *    and copied back field by field (GET, DATA_GET...). One generic table serves every *Access
 *    native: the public instance fields of a record's class are found by reflection, so a class
 *    only has to declare the fields its callers use.
 *  - Selection, annotations, equation strings, scalars, parameters, control data, statistics and
 *    the colours are kept the same way and stay consistent with the records.
 *  - What needs the real engine (reading and writing files, import/export, meshing, orienting,
 *    results, rendering, picking, labels, vectors, undo) does nothing and answers 0.
 * Every native takes one global mutex, so calls from the EDT, worker threads and the main thread
 * are serialised.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define J (*e)->
#define NATIVE(name) JNIEXPORT jint JNICALL Java_evneria_ds10_Model_DS10##name

/* MODE_ and DATA_ codes of ds10.DBAccessor */
enum {
	M_SET = 0x10000, M_DELETE = 0x20000, M_NEW = 0x30000, M_FIND = 0x40000, M_HIDE = 0x50000,
	M_SHOW = 0x60000, M_SWAP_UP = 0x70000, M_SWAP_DOWN = 0x80000, M_DEEP_COPY = 0x90000,
	M_CONFIRM_NEW = 0x150000, M_REJECT_NEW = 0x160000, M_PICK_QUERY = 0x200000,
	M_DEC_REFCOUNT = 0x210000, M_INC_REFCOUNT = 0x220000, M_SET_ANNOTATION = 0x250000,
	M_SIZING_UPDATED = 0x310000, M_SET_USERID = 0x360000,
	M_GET_ACOUNT = -0x10000, M_GET_ANNOTATION = -0x20000, M_GET_EMPTY = -0x30000,
	D_GET = 1, D_GET_MORE = 2, D_SET = 4, D_SET_MORE = 8
};

/* Fields looked up by name; a class without one simply has no id for it. */
enum {
	F_NONE, F_STATE, F_USERID, F_NAME, F_ANNO, F_HILITE, F_NEXT, F_INDEX, F_REFCOUNT, F_EMPTY,
	F_PCLASS, F_GROUP, F_ELEM, F_TOPOLOGY, F_TOPOGRAPHY, F_SIZING, F_DVARCLASS, F_IVAL,
	F_GCCLASS, F_LCLASS, F_R, F_G, F_B, F_LOADCASE, F_LOADCASEID, NF
};
static const char *const fnm[NF][2] = {
	{ "", "" }, { "state", "I" }, { "userID", "I" }, { "name", "Ljava/lang/String;" },
	{ "annotated", "Z" }, { "hilite", "Z" }, { "next", "I" }, { "index", "I" },
	{ "refCount", "I" }, { "empty", "Z" }, { "pclass", "I" }, { "group", "I" }, { "elem", "I" },
	{ "topology", "Z" }, { "topography", "Z" }, { "sizingFlag", "I" }, { "dvarClass", "I" },
	{ "ival", "I" }, { "gcclass", "I" }, { "lclass", "I" }, { "r", "F" }, { "g", "F" }, { "b", "F" },
	{ "loadcase", "I" }, { "loadcaseID", "I" }
};

/* A public instance field: its id, its type ('I', 'F', 'Z'... 'T' String, '[' array, 'L' other
 * object) and whether it is final. */
typedef struct { jfieldID id; char t, fin; } Fld;

typedef struct Cls {
	jclass cls;
	jmethodID ctor;		/* no-arg constructor, or NULL */
	int nf;
	Fld *f;
	jfieldID fid[NF];
	jfieldID mem;		/* the int[] of a member chunk (SetData, GroupSetData) */
	struct Cls *link;
} Cls;

typedef struct { jobject *v; int n, cap; } Vec;	/* global references */

#define NSLOT 5		/* data kinds per record: Group has five */
typedef struct Table Table;
typedef struct {
	jobject obj;		/* the stored copy; NULL = slot never written (scalars, parameters) */
	Cls *c;
	jobject anno;		/* annotation text */
	int sel;		/* selected; mirrored into a hilite field where the class has one */
	Vec data[NSLOT];	/* data chunks per kind */
	Vec eqn;		/* equation strings */
	Table *kids;		/* GC entries of a GC set, loads of a load set, results of a scan */
} Rec;
struct Table { Rec *r; int n, cap, pending, cur[NSLOT]; };

enum {
	T_GROUP, T_GROUPSET, T_COORD, T_GRID, T_ELEMENT, T_VIEWCAT, T_RESULT, T_COLORMESH,
	T_DEFORMMESH, T_HIS, T_FR, T_LOADCASE, T_GCSET, T_LOADSET, T_SET, T_SCALAR, T_PARAM, T_DOPT,
	T_EXECC, T_EXECI, T_SOLCI, T_TOBJ, T_TCONS, T_TSYNTH, T_TVAR, T_MAT, T_FINDEX, T_ESL, T_DOBJ,
	T_DCONS, T_SYNTH, T_DVAR, T_DOMAIN, T_SHAPESET, T_DTABLE, T_PHANTOM, T_KID, NT
};
/* ent: selection entity of the table. known: slots that always exist (scalar ids; parameter
 * tables hold their known entries first, then the extras). key: class field FIND matches on
 * besides userID. grow: slots are created on demand when written (scalars; the scan and
 * loadcase numbers of the result tables). keep: a record deleted by index keeps its place,
 * inactive, as the callers' delete loops over ascending indices imply (entities do too). */
static const struct { short ent, known, key, grow, keep; } cfg[NT] = {
	[T_GROUP] = { 4 }, [T_COORD] = { 1 }, [T_GRID] = { 3 }, [T_ELEMENT] = { 2 },
	[T_DOMAIN] = { 5 }, [T_PHANTOM] = { 6 }, [T_GCSET] = { 0, 0, F_GCCLASS },
	[T_LOADSET] = { 0, 0, F_LCLASS }, [T_SCALAR] = { 0, 100, 0, 1 }, [T_HIS] = { 0, 0, 0, 1 },
	[T_FR] = { 0, 0, 0, 1 }, [T_PARAM] = { 0, 50 }, [T_DOPT] = { 0, 76 }, [T_EXECC] = { 0, 16 },
	[T_EXECI] = { 0, 32 }, [T_SOLCI] = { 0, 25 }, [T_TOBJ] = { .keep = 1 },
	[T_TCONS] = { .keep = 1 }, [T_TSYNTH] = { .keep = 1 }, [T_DOBJ] = { .keep = 1 },
	[T_DCONS] = { .keep = 1 }
};

static pthread_mutex_t mu;
static Cls *classes;
static jmethodID mGetFields, mGetMods, mGetType, mGetName, mClone, mArraycopy;
static jclass kSystem;
static jobject sEmpty;
static Table tabs[NT];
static jint *cti;		/* control data */
static jfloat *ctr;
static int ncti, nctr;
static jobject ctls, projanno;
static jint *adhoc;		/* ad hoc hilite: a set of ids */
static int nadhoc, cadhoc;
static jfloat gcol[21] = {	/* ColorMenu's defaults */
	90 / 255.f, 130 / 255.f, 180 / 255.f, 0, 0, 0, 50 / 255.f, 50 / 255.f, 50 / 255.f,
	25 / 255.f, 25 / 255.f, 25 / 255.f, 204 / 255.f, 204 / 255.f, 1, 1, 204 / 255.f, 153 / 255.f,
	1, 1, 1
};
static jfloat pal[8][3] = {	/* group colour palette */
	{ 1, 0, 0 }, { 0, .8f, 0 }, { 0, 0, 1 }, { 1, 1, 0 }, { 0, 1, 1 }, { 1, 0, 1 }, { 1, .5f, 0 },
	{ .6f, .6f, .6f }
};

#define LOCKED(expr) do { jint rc_; pthread_mutex_lock(&mu); rc_ = (expr); \
	pthread_mutex_unlock(&mu); return rc_; } while (0)

/* ---- classes and fields ---- */

static char typechar(const char *s)
{
	static const char *const prim[] = { "int", "float", "boolean", "double", "long", "short",
		"byte", "char" };
	int i;
	for (i = 0; i < 8; i++)
		if (!strcmp(s, prim[i])) return "IFZDJSBC"[i];
	return !strcmp(s, "java.lang.String") ? 'T' : s[0] == '[' ? '[' : 'L';
}

/* Clears what a reflective call may have thrown; nothing of it is meant for Java. */
static void clear(JNIEnv *e)
{
	if (J ExceptionCheck(e)) J ExceptionClear(e);
}

static Cls *clsfor(JNIEnv *e, jclass k)
{
	Cls *c;
	jobjectArray fs;
	int i, n;
	for (c = classes; c; c = c->link)
		if (J IsSameObject(e, c->cls, k)) return c;
	c = calloc(1, sizeof *c);
	c->cls = J NewGlobalRef(e, k);
	for (i = 1; i < NF; i++) {
		c->fid[i] = J GetFieldID(e, k, fnm[i][0], fnm[i][1]);
		if (J ExceptionCheck(e)) J ExceptionClear(e), c->fid[i] = NULL;
	}
	c->ctor = J GetMethodID(e, k, "<init>", "()V");
	if (J ExceptionCheck(e)) J ExceptionClear(e), c->ctor = NULL;
	fs = J CallObjectMethod(e, k, mGetFields);
	clear(e);
	n = fs ? J GetArrayLength(e, fs) : 0;
	c->f = calloc(n + 1, sizeof *c->f);
	for (i = 0; i < n; i++) {
		jobject f = J GetObjectArrayElement(e, fs, i);
		jint m = J CallIntMethod(e, f, mGetMods);
		clear(e);
		if (!(m & 8)) {		/* Modifier.STATIC */
			jobject ty = J CallObjectMethod(e, f, mGetType);
			jstring tn;
			const char *s;
			clear(e);
			tn = J CallObjectMethod(e, ty, mGetName);
			clear(e);
			s = J GetStringUTFChars(e, tn, NULL);
			Fld *d = &c->f[c->nf++];
			d->id = J FromReflectedField(e, f);
			d->t = typechar(s);
			d->fin = (m & 16) != 0;	/* Modifier.FINAL */
			if (!c->mem && !strcmp(s, "[I")) c->mem = d->id;
			J ReleaseStringUTFChars(e, tn, s);
			J DeleteLocalRef(e, tn);
			J DeleteLocalRef(e, ty);
		}
		J DeleteLocalRef(e, f);
	}
	if (fs) J DeleteLocalRef(e, fs);
	{
		jfieldID iv = J GetFieldID(e, k, "ival", "[I");
		if (J ExceptionCheck(e)) J ExceptionClear(e);
		else c->mem = iv;
	}
	c->link = classes;
	classes = c;
	return c;
}

static Cls *clsof(JNIEnv *e, jobject o)
{
	jclass k = J GetObjectClass(e, o);
	Cls *c = clsfor(e, k);
	J DeleteLocalRef(e, k);
	return c;
}

static jint gi(JNIEnv *e, jobject o, Cls *c, int f)
{
	return o && c->fid[f] ? J GetIntField(e, o, c->fid[f]) : 0;
}

static void si(JNIEnv *e, jobject o, Cls *c, int f, jint v)
{
	if (o && c->fid[f]) J SetIntField(e, o, c->fid[f], v);
}

static int gz(JNIEnv *e, jobject o, Cls *c, int f)
{
	return o && c->fid[f] && J GetBooleanField(e, o, c->fid[f]);
}

#define RI(r, f) gi(e, (r)->obj, (r)->c, f)

/* Copies every public instance field of class c from s to d. Arrays are copied into d's own
 * array when it has the same length, otherwise d gets a clone, so d never shares an array with
 * s. A null String is written as "". */
static void copy(JNIEnv *e, jobject d, jobject s, Cls *c)
{
	int i;
	for (i = 0; i < c->nf; i++) {
		Fld *f = &c->f[i];
		jobject v, w;
		if (f->fin && f->t != '[') continue;
		switch (f->t) {
#define CP(T, N) case T: J Set##N##Field(e, d, f->id, J Get##N##Field(e, s, f->id)); break
		CP('Z', Boolean); CP('B', Byte); CP('C', Char); CP('S', Short);
		CP('I', Int); CP('J', Long); CP('F', Float); CP('D', Double);
		case 'T':
			v = J GetObjectField(e, s, f->id);
			J SetObjectField(e, d, f->id, v ? v : sEmpty);
			if (v) J DeleteLocalRef(e, v);
			break;
		case '[':
			v = J GetObjectField(e, s, f->id);
			w = J GetObjectField(e, d, f->id);
			if (v && w && J GetArrayLength(e, v) == J GetArrayLength(e, w))
				J CallStaticVoidMethod(e, kSystem, mArraycopy, v, 0, w, 0, J GetArrayLength(e, v));
			else if (!f->fin) {
				jobject n = v ? J CallObjectMethod(e, v, mClone) : NULL;
				clear(e);
				J SetObjectField(e, d, f->id, n);
				if (n) J DeleteLocalRef(e, n);
			}
			clear(e);
			if (v) J DeleteLocalRef(e, v);
			if (w) J DeleteLocalRef(e, w);
			break;
		default:
			v = J GetObjectField(e, s, f->id);
			J SetObjectField(e, d, f->id, v);
			if (v) J DeleteLocalRef(e, v);
		}
	}
}

static jobject newobj(JNIEnv *e, Cls *c)
{
	jobject n = c->ctor ? J NewObject(e, c->cls, c->ctor) : NULL;
	if (J ExceptionCheck(e)) J ExceptionClear(e), n = NULL;
	return n ? n : J AllocObject(e, c->cls);
}

/* A private copy of o, as a global reference. */
static jobject newcopy(JNIEnv *e, jobject o, Cls *c)
{
	jobject n = newobj(e, c), g;
	copy(e, n, o, c);
	g = J NewGlobalRef(e, n);
	J DeleteLocalRef(e, n);
	return g;
}

/* Copies stored object s (class cs) into the caller's object d (class cd). */
static void copyout(JNIEnv *e, jobject d, Cls *cd, jobject s, Cls *cs)
{
	if (J IsInstanceOf(e, d, cs->cls)) copy(e, d, s, cs);
	else if (J IsInstanceOf(e, s, cd->cls)) copy(e, d, s, cd);
}

/* Gives d the values of a freshly constructed object of its class. */
static void reset(JNIEnv *e, jobject d, Cls *c)
{
	jobject n = newobj(e, c);
	copy(e, d, n, c);
	J DeleteLocalRef(e, n);
}

/* ---- vectors, records and tables ---- */

static void vpush(Vec *v, jobject g)
{
	if (v->n == v->cap) {
		v->cap = v->cap ? 2 * v->cap : 4;
		v->v = realloc(v->v, v->cap * sizeof *v->v);
	}
	v->v[v->n++] = g;
}

static void vclear(JNIEnv *e, Vec *v)
{
	while (v->n) J DeleteGlobalRef(e, v->v[--v->n]);
}

static void vdup(JNIEnv *e, Vec *d, const Vec *s)
{
	int i;
	for (i = 0; i < s->n; i++) vpush(d, J NewGlobalRef(e, s->v[i]));
}

static void tclear(JNIEnv *e, Table *t);

static void rfree(JNIEnv *e, Rec *r)
{
	int k;
	if (r->obj) J DeleteGlobalRef(e, r->obj);
	if (r->anno) J DeleteGlobalRef(e, r->anno);
	for (k = 0; k < NSLOT; k++) vclear(e, &r->data[k]), free(r->data[k].v);
	vclear(e, &r->eqn);
	free(r->eqn.v);
	if (r->kids) tclear(e, r->kids), free(r->kids->r), free(r->kids);
}

static Rec *tadd(Table *t)
{
	Rec *r;
	if (t->n == t->cap) {
		t->cap = t->cap ? 2 * t->cap : 16;
		t->r = realloc(t->r, t->cap * sizeof *t->r);
	}
	r = &t->r[t->n++];
	memset(r, 0, sizeof *r);
	return r;
}

static void tdel(JNIEnv *e, Table *t, int i)
{
	rfree(e, &t->r[i]);
	memmove(&t->r[i], &t->r[i + 1], (t->n - i - 1) * sizeof *t->r);
	t->n--;
}

static void tclear(JNIEnv *e, Table *t)
{
	while (t->n) rfree(e, &t->r[--t->n]);
	t->pending = 0;
	memset(t->cur, 0, sizeof t->cur);
}

/* Record copy for DEEP_COPY: object, annotation, data chunks, equations and kids. */
static void rdup(JNIEnv *e, Rec *d, Rec *s)
{
	int k;
	d->c = s->c;
	d->obj = s->obj ? newcopy(e, s->obj, s->c) : NULL;
	d->anno = s->anno ? J NewGlobalRef(e, s->anno) : NULL;
	for (k = 0; k < NSLOT; k++) vdup(e, &d->data[k], &s->data[k]);
	vdup(e, &d->eqn, &s->eqn);
	if (s->kids) {
		d->kids = calloc(1, sizeof *d->kids);
		for (k = 0; k < s->kids->n; k++) rdup(e, tadd(d->kids), &s->kids->r[k]);
	}
}

static int live(JNIEnv *e, Rec *r)
{
	return r->obj && (!r->c->fid[F_STATE] || RI(r, F_STATE) != 0);
}

static int issel(JNIEnv *e, Rec *r)
{
	return r->sel && live(e, r);
}

static void setsel(JNIEnv *e, Rec *r, int v)
{
	r->sel = v;
	if (r->obj && r->c->fid[F_HILITE]) J SetBooleanField(e, r->obj, r->c->fid[F_HILITE], v != 0);
}

static jint maxid(JNIEnv *e, Table *t)
{
	jint m = 0;
	int i;
	for (i = 0; i < t->n; i++)
		if (RI(&t->r[i], F_USERID) > m) m = RI(&t->r[i], F_USERID);
	return m;
}

/* Sizes the control arrays for ni ints and nr floats. */
static void ctlsize(int ni, int nr)
{
	cti = realloc(cti, ((ncti = ni) + 1) * sizeof *cti);
	ctr = realloc(ctr, ((nctr = nr) + 1) * sizeof *ctr);
}

static void setctls(JNIEnv *e, jobject s)
{
	jobject n = s ? J NewGlobalRef(e, s) : NULL;
	if (ctls) J DeleteGlobalRef(e, ctls);
	ctls = n;
}

/* Stores a copy of o in r. The selection stays the model's, and an annotated object takes the
 * current control string as its annotation. */
static void store(JNIEnv *e, Rec *r, jobject o, Cls *c)
{
	if (r->obj) J DeleteGlobalRef(e, r->obj);
	r->obj = newcopy(e, o, c);
	r->c = c;
	setsel(e, r, r->sel);
	if (c->fid[F_ANNO]) {
		if (r->anno) J DeleteGlobalRef(e, r->anno);
		r->anno = gz(e, o, c, F_ANNO) && ctls ? J NewGlobalRef(e, ctls) : NULL;
	}
}

static Table *enttab(int ent)
{
	static const int t[] = { -1, T_COORD, T_ELEMENT, T_GRID, T_GROUP, T_DOMAIN, T_PHANTOM };
	return ent > 0 && ent < 7 ? &tabs[t[ent]] : NULL;
}

static int firstsel(JNIEnv *e, Table *t)
{
	int i;
	for (i = 0; i < t->n; i++)
		if (issel(e, &t->r[i])) return i;
	return -1;
}

/* ---- generic table access ---- */

static jint tabop(JNIEnv *e, int tid, Table *t, jint op, jint w, jobject o)
{
	Cls *c = o ? clsof(e, o) : NULL;
	int ent = cfg[tid].ent, i, k;
	Rec *r, x;
	if (op == 0) return t->n;
	if (op == M_GET_ACOUNT) {
		for (i = k = 0; i < t->n; i++) k += live(e, &t->r[i]);
		return k;
	}
	if (op > 0 && op <= 0xffff) {	/* get: all fields, whatever the flags asked for */
		if (w == -1 && ent) w = firstsel(e, t);
		if (!c || w < 0 || w >= t->n) return 0;
		r = &t->r[w];
		if (r->obj) copyout(e, o, c, r->obj, r->c);
		else {
			reset(e, o, c);
			if (tid == T_SCALAR && w == 35) si(e, o, c, F_IVAL, -1);	/* basic view coord */
		}
		si(e, o, c, F_INDEX, w);
		k = gi(e, o, c, F_LOADCASE);	/* a response's loadcase index brings that loadcase's ID */
		if (c->fid[F_LOADCASEID] && k >= 0 && k < tabs[T_LOADCASE].n)
			si(e, o, c, F_LOADCASEID, RI(&tabs[T_LOADCASE].r[k], F_USERID));
		return 0;
	}
	r = w >= 0 && w < t->n ? &t->r[w] : NULL;
	switch (op) {
	case M_GET_ANNOTATION:
		setctls(e, tid == T_SCALAR ? projanno : r ? r->anno : NULL);
		break;
	case M_SET_ANNOTATION:
		if (tid == T_SCALAR) {
			if (projanno) J DeleteGlobalRef(e, projanno);
			projanno = ctls ? J NewGlobalRef(e, ctls) : NULL;
		}
		break;
	case M_GET_EMPTY:	/* a domain is empty while its element has no data */
		if (r && c && c->fid[F_EMPTY]) {
			Table *te = &tabs[T_ELEMENT];
			k = RI(r, F_ELEM);
			J SetBooleanField(e, o, c->fid[F_EMPTY],
				!(k >= 0 && k < te->n && te->r[k].data[0].n));
		}
		break;
	case M_SET:
		if (!r && c && cfg[tid].grow && w >= 0 && w < 4096) {
			while (t->n <= w) tadd(t);
			r = &t->r[w];
		}
		if (r && c) {	/* the state and ID stay the model's where Java leaves them 0 */
			jint st = RI(r, F_STATE), id = RI(r, F_USERID);
			store(e, r, o, c);
			if (!RI(r, F_STATE)) si(e, r->obj, c, F_STATE, st);
			if (!RI(r, F_USERID)) si(e, r->obj, c, F_USERID, id);
		}
		break;
	case M_NEW:	/* appends, so the new index is the old count */
		if (!c) break;
		r = tadd(t);
		store(e, r, o, c);
		if (!RI(r, F_STATE)) si(e, r->obj, c, F_STATE, 1);
		if (!RI(r, F_USERID)) si(e, r->obj, c, F_USERID, maxid(e, t) + 1);
		t->pending = 1;
		break;
	case M_CONFIRM_NEW:
		t->pending = 0;
		break;
	case M_REJECT_NEW:
		if (t->pending && t->n) tdel(e, t, t->n - 1);
		t->pending = 0;
		break;
	case M_DELETE:
		if (cfg[tid].known && tid != T_SCALAR)	/* parameters: drop the extras */
			while (t->n > cfg[tid].known) tdel(e, t, t->n - 1);
		else if (w == -1) {	/* the selection, or everything in a table without one or of phantoms */
			for (i = t->n - 1; i >= 0; i--)
				if (!ent || tid == T_PHANTOM || issel(e, &t->r[i])) tdel(e, t, i);
		} else if (r && (ent || cfg[tid].keep) && r->c->fid[F_STATE]) {	/* place kept, inactive */
			setsel(e, r, 0);
			si(e, r->obj, r->c, F_STATE, 0);
		} else if (r)
			tdel(e, t, w);
		break;
	case M_SWAP_UP:
	case M_SWAP_DOWN:
		/* with the nearest active record that way, passing over deleted ones */
		for (k = op == M_SWAP_UP ? w - 1 : w + 1; k >= 0 && k < t->n && !live(e, &t->r[k]);
				k += op == M_SWAP_UP ? -1 : 1);
		if (r && k >= 0 && k < t->n) x = *r, *r = t->r[k], t->r[k] = x;
		break;
	case M_DEEP_COPY:
		if (!r) break;
		r = tadd(t);
		rdup(e, r, &t->r[w]);
		setsel(e, r, 0);
		si(e, r->obj, r->c, F_USERID, maxid(e, t) + 1);
		break;
	case M_FIND:	/* by userID (and class); the position goes to index, or else to userID */
		if (!c) return 1;
		for (i = 0; i < t->n; i++) {
			Rec *q = &t->r[i];
			if (live(e, q) && RI(q, F_USERID) == gi(e, o, c, F_USERID)
				&& (!cfg[tid].key || RI(q, cfg[tid].key) == gi(e, o, c, cfg[tid].key))) {
				si(e, o, c, c->fid[F_INDEX] ? F_INDEX : F_USERID, i);
				return 0;
			}
		}
		return 1;
	case M_HIDE:
		if (tid == T_ELEMENT && w == -1) {	/* icntl[0]: 0 hides the selection, 1 the rest */
			k = ncti ? cti[0] : 0;
			for (i = 0; i < t->n; i++)
				if (live(e, &t->r[i]) && t->r[i].sel != k)
					si(e, t->r[i].obj, t->r[i].c, F_STATE, 2);
		} else if (r)
			si(e, r->obj, r->c, F_STATE, 2);
		break;
	case M_SHOW:	/* elements: show all; group sets: activation needs the engine */
		if (tid == T_ELEMENT) {
			for (i = 0; i < t->n; i++)
				if (RI(&t->r[i], F_STATE) == 2) si(e, t->r[i].obj, t->r[i].c, F_STATE, 1);
		} else if (r && tid != T_GROUPSET)
			si(e, r->obj, r->c, F_STATE, 1);
		break;
	case M_PICK_QUERY:	/* the query finds nothing: the answer is an empty, -1 ended list */
		ctlsize(1, 1);
		cti[0] = -1;
		ctr[0] = 0;
		break;
	case M_INC_REFCOUNT:
	case M_DEC_REFCOUNT:
		if (r) si(e, r->obj, r->c, F_REFCOUNT,
			RI(r, F_REFCOUNT) + (op == M_INC_REFCOUNT ? 1 : -1));
		break;
	case M_SIZING_UPDATED:	/* a group with a DVPROP link is sized */
		if (r && tid == T_GROUP) si(e, r->obj, r->c, F_SIZING, r->data[3].n > 0);
		break;
	case M_SET_USERID:
		if (ent) {	/* the selection, from the base in which (groups) or icntl[0] */
			k = tid == T_GROUP ? w : ncti ? cti[0] : 1;
			for (i = 0; i < t->n; i++)
				if (issel(e, &t->r[i])) si(e, t->r[i].obj, t->r[i].c, F_USERID, k++);
		} else	/* the new ids in the control ints, one per record */
			for (i = 0; i < t->n && i < ncti; i++)
				si(e, t->r[i].obj, t->r[i].c, F_USERID, cti[i]);
		break;
	}
	return 0;
}

/* The kids table of record p of table ptid (GC entries, loads, results). */
static Table *kids(int ptid, int p, int create)
{
	Table *pt = &tabs[ptid];
	Rec *r;
	if (p < 0) return NULL;
	if (p >= pt->n) {
		if (!create || !cfg[ptid].grow || p >= 100000) return NULL;
		while (pt->n <= p) tadd(pt);
	}
	r = &pt->r[p];
	if (!r->kids && create) r->kids = calloc(1, sizeof *r->kids);
	return r->kids;
}

static jint kidop(JNIEnv *e, int ptid, jint op, jint p, jint w, jobject o)
{
	Table *t = kids(ptid, p, op == M_NEW || op == M_SET);
	return t ? tabop(e, T_KID, t, op, w, o) : 0;
}

/* ---- paged data and equations ---- */

/* SET starts record w's chunk list with a copy of o, SET_MORE appends; GET copies chunk 0,
 * GET_MORE the next one. next is the position of the following chunk, -1 on the last. */
static jint dataop(JNIEnv *e, Table *t, int slot, jint op, jint w, jobject o)
{
	Cls *c;
	Vec *v;
	int k;
	if (!o) return 0;
	c = clsof(e, o);
	v = t && w >= 0 && w < t->n ? &t->r[w].data[slot] : NULL;
	if (op == D_SET || op == D_SET_MORE) {
		if (!v) return 0;
		if (op == D_SET) vclear(e, v);
		vpush(v, newcopy(e, o, c));
	} else if (op == D_GET || op == D_GET_MORE) {
		k = !t ? 0 : op == D_GET ? (t->cur[slot] = 0) : ++t->cur[slot];
		if (v && k < v->n) {
			jobject s = v->v[k];
			Cls *cs = clsof(e, s);
			copyout(e, o, c, s, cs);
			si(e, o, c, F_NEXT, k + 1 < v->n ? k + 1 : -1);
		} else {
			if (op == D_GET) reset(e, o, c);	/* no data: a fresh record */
			si(e, o, c, F_NEXT, -1);
		}
	}
	return 0;
}

/* Equation strings: the String[] buffer as written, "" where there is none. */
static jint eqnop(JNIEnv *e, Table *t, jint op, jint w, jobjectArray buf)
{
	Rec *r = w >= 0 && w < t->n ? &t->r[w] : NULL;
	int i, n = buf ? J GetArrayLength(e, buf) : 0;
	if (op == D_SET || op == D_SET_MORE) {
		if (!r) return 0;
		if (op == D_SET) vclear(e, &r->eqn);
		for (i = 0; i < n; i++) {
			jobject s = J GetObjectArrayElement(e, buf, i);
			vpush(&r->eqn, J NewGlobalRef(e, s ? s : sEmpty));
			if (s) J DeleteLocalRef(e, s);
		}
	} else if (op == D_GET || op == D_GET_MORE)
		for (i = 0; i < n; i++)
			J SetObjectArrayElement(e, buf, i, r && i < r->eqn.n ? r->eqn.v[i] : sEmpty);
	return 0;
}

/* ---- selection ---- */

static int wanted(JNIEnv *e, int ent, Rec *r, int flag)
{
	Table *g = &tabs[T_GROUP];
	int k;
	if (!issel(e, r)) return 0;
	if (flag <= 0) return 1;
	if (ent == 4) return RI(r, F_PCLASS) == flag;	/* flag: the pclass to keep */
	k = RI(r, F_GROUP);
	return ent != 2 || (k >= 0 && k < g->n && RI(&g->r[k], F_PCLASS) == flag);
}

/* Marks in m the members of set w: a Set for most entities, a GroupSet for groups. */
static void members(JNIEnv *e, int ent, int w, char *m, int n)
{
	Table *st = &tabs[ent == 4 ? T_GROUPSET : T_SET];
	Vec *v;
	int k, i, len;
	if (w < 0 || w >= st->n) return;
	v = &st->r[w].data[0];
	for (k = 0; k < v->n; k++) {
		Cls *c = clsof(e, v->v[k]);
		jintArray a = c->mem ? J GetObjectField(e, v->v[k], c->mem) : NULL;
		jint *p;
		if (!a) continue;
		len = J GetArrayLength(e, a);
		p = J GetIntArrayElements(e, a, NULL);
		for (i = 0; i < len; i++)
			if (p[i] >= 0 && p[i] < n) m[p[i]] = 1;
		J ReleaseIntArrayElements(e, a, p, JNI_ABORT);
		J DeleteLocalRef(e, a);
	}
}

/* Writes the selected indices into set w's member chunks, -1 in unused slots. */
static void toset(JNIEnv *e, int ent, Table *t, int w, int flag)
{
	Table *st = &tabs[ent == 4 ? T_GROUPSET : T_SET];
	jclass k;
	Cls *c;
	Vec *v;
	jint *buf;
	int i = 0, j, len = 31;
	if (w < 0 || w >= st->n) return;
	k = J FindClass(e, ent == 4 ? "evneria/ds21/GroupSetData" : "evneria/ds21/SetData");
	if (!k) {
		J ExceptionClear(e);
		return;
	}
	c = clsfor(e, k);
	J DeleteLocalRef(e, k);
	if (!c->mem) return;
	v = &st->r[w].data[0];
	vclear(e, v);
	buf = malloc(len * sizeof *buf);
	for (;;) {
		jobject ch;
		jintArray a;
		for (j = 0; j < len; j++) buf[j] = -1;
		for (j = 0; j < len && i < t->n; i++)
			if (wanted(e, ent, &t->r[i], flag)) buf[j++] = i;
		if (!j) break;
		ch = newobj(e, c);
		a = J GetObjectField(e, ch, c->mem);
		if (a && J GetArrayLength(e, a) < len) J DeleteLocalRef(e, a), a = NULL;
		if (!a) {
			a = J NewIntArray(e, len);
			J SetObjectField(e, ch, c->mem, a);
		}
		J SetIntArrayRegion(e, a, 0, len, buf);
		vpush(v, J NewGlobalRef(e, ch));
		J DeleteLocalRef(e, a);
		J DeleteLocalRef(e, ch);
	}
	free(buf);
}

static jint modsel(JNIEnv *e, int ent, int op, int info, int flag)
{
	Table *t = enttab(ent);
	char *m;
	int i, rc = 0;
	if (ent == 901) {	/* ad hoc hilite by id: none, add one, remove one */
		for (i = 0; i < nadhoc && adhoc[i] != info; i++)
			;
		if (op == 0) nadhoc = 0;
		else if (op == 4 && i < nadhoc) adhoc[i] = adhoc[--nadhoc];
		else if (op == 3 && i == nadhoc) {
			if (nadhoc == cadhoc)
				adhoc = realloc(adhoc, (cadhoc = 2 * cadhoc + 8) * sizeof *adhoc);
			adhoc[nadhoc++] = info;
		}
		return 0;
	}
	if (!t) return 0;
	switch (op) {
	case 0:		/* none, all, invert */
	case 1:
	case 2:
		for (i = 0; i < t->n; i++) setsel(e, &t->r[i], op == 1 || (op == 2 && !t->r[i].sel));
		break;
	case 3:		/* add one, remove one */
	case 4:
		if (info >= 0 && info < t->n) setsel(e, &t->r[info], op == 3);
		break;
	case 7:		/* from set; compare with set (0 = equal) */
	case 13:
		m = calloc(t->n + 1, 1);
		members(e, ent, info, m, t->n);
		for (i = 0; i < t->n; i++)
			if (op == 7) setsel(e, &t->r[i], m[i]);
			else if (issel(e, &t->r[i]) != m[i]) rc = 1;
		free(m);
		break;
	case 8:		/* to set */
		toset(e, ent, t, info, flag);
		break;
	case 9:		/* to group: the selected elements move to group info */
		for (i = 0; ent == 2 && i < t->n; i++)
			if (issel(e, &t->r[i])) si(e, t->r[i].obj, t->r[i].c, F_GROUP, info);
		break;
	}
	return rc;
}

static jint selcount(JNIEnv *e, int ent, jintArray buf)
{
	Table *t, *g = &tabs[T_GROUP];
	jint cnt[24] = { 0 };
	int i, k, n = 0;
	if (ent == 901) return nadhoc;
	t = ent == 1004 ? g : ent == 1002 ? &tabs[T_ELEMENT] : enttab(ent);
	if (!t) return 0;
	for (i = 0; i < t->n; i++) {
		Rec *r = &t->r[i];
		if (!issel(e, r)) continue;
		n++;
		k = RI(r, F_GROUP);
		k = ent == 1004 ? RI(r, F_PCLASS) : k >= 0 && k < g->n ? RI(&g->r[k], F_PCLASS) : 0;
		if (k > 0 && k < 24) cnt[k]++;
	}
	if (buf && (ent == 1004 || ent == 1002)) {
		k = J GetArrayLength(e, buf);
		J SetIntArrayRegion(e, buf, 0, k < 24 ? k : 24, cnt);
	}
	return n;
}

/* ---- the rest ---- */

static jint display(JNIEnv *e, int aspect, jobject d)
{
	char host[256] = "";
	const char *s = NULL;
	Cls *c;
	if (!d) return 0;
	c = clsof(e, d);
	switch (aspect) {
	case 1:		/* host id: this machine's name */
		if (gethostname(host, sizeof host - 1) || !host[0]) strcpy(host, "localhost");
		s = host;
		break;
	case 2:		/* expiry date: none without licence data */
		s = "00000000";
		break;
	case 4:
		s = "";
		break;
	case 5:
		s = "No licence data: this stand-in refuses every licence.";
		break;
	case 6:		/* waiting for a free licence, or a plugin request: refused */
	case 9:
		si(e, d, c, F_STATE, 10004);
		break;
	case 7:		/* the main thread's poll: keep running */
		si(e, d, c, F_STATE, 1);
		break;
	}
	if (s && c->fid[F_NAME]) {
		jstring j = J NewStringUTF(e, s);
		J SetObjectField(e, d, c->fid[F_NAME], j);
		J DeleteLocalRef(e, j);
	}
	return 0;
}

static jint statistics(JNIEnv *e, jintArray iv, jfloatArray rv)
{
	static const signed char map[][2] = { { 0, T_GRID }, { 2, T_COORD }, { 3, T_GROUP },
		{ 4, T_GROUPSET }, { 5, T_SET }, { 6, T_MAT }, { 7, T_LOADCASE }, { 8, T_GCSET },
		{ 9, T_LOADSET }, { 12, T_TOBJ }, { 13, T_TCONS }, { 18, T_DOBJ }, { 19, T_DCONS },
		{ 23, T_DOMAIN }, { 24, T_SHAPESET }, { 26, T_SYNTH }, { 27, T_TVAR }, { 29, T_TSYNTH },
		{ 30, T_ELEMENT } };	/* 30..65 count elements by kind: all in the first here */
	jint v[66] = { 0 };
	jfloat z[6] = { 0 };
	int i, k, n;
	for (k = 0; k < (int)(sizeof map / sizeof map[0]); k++) {
		Table *t = &tabs[(int)map[k][1]];
		for (i = 0; i < t->n; i++) v[(int)map[k][0]] += live(e, &t->r[i]);
	}
	for (i = 0; i < tabs[T_GROUP].n; i++) {
		Rec *r = &tabs[T_GROUP].r[i];
		if (!live(e, r)) continue;
		v[10] += gz(e, r->obj, r->c, F_TOPOLOGY);	/* NUM_TPROP */
		v[14] += gz(e, r->obj, r->c, F_TOPOGRAPHY);	/* NUM_DTGRID */
		v[20] += RI(r, F_SIZING) > 0;			/* NUM_SIZING */
	}
	for (i = 0; i < tabs[T_DVAR].n; i++)	/* NUM_DVAR_IND */
		v[16] += live(e, &tabs[T_DVAR].r[i]) && RI(&tabs[T_DVAR].r[i], F_DVARCLASS) == 0;
	if (iv) n = J GetArrayLength(e, iv), J SetIntArrayRegion(e, iv, 0, n < 66 ? n : 66, v);
	if (rv) n = J GetArrayLength(e, rv), J SetFloatArrayRegion(e, rv, 0, n < 6 ? n : 6, z);
	return 0;
}

/* Back to the empty start: every table, selection, scalar, parameter, control datum and
 * annotation. The colours stay. */
static void restart(JNIEnv *e)
{
	int t, i;
	for (t = 0; t < NT; t++) {
		tclear(e, &tabs[t]);
		for (i = 0; i < cfg[t].known; i++) tadd(&tabs[t]);
	}
	nadhoc = ncti = nctr = 0;
	setctls(e, NULL);
	if (projanno) J DeleteGlobalRef(e, projanno);
	projanno = NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *e;
	jclass k;
	pthread_mutexattr_t a;
	if ((*vm)->GetEnv(vm, (void **)&e, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
	pthread_mutexattr_init(&a);
	pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
	pthread_mutex_init(&mu, &a);
	k = J FindClass(e, "java/lang/Class");
	mGetFields = J GetMethodID(e, k, "getFields", "()[Ljava/lang/reflect/Field;");
	mGetName = J GetMethodID(e, k, "getName", "()Ljava/lang/String;");
	k = J FindClass(e, "java/lang/reflect/Field");
	mGetMods = J GetMethodID(e, k, "getModifiers", "()I");
	mGetType = J GetMethodID(e, k, "getType", "()Ljava/lang/Class;");
	k = J FindClass(e, "java/lang/Object");
	mClone = J GetMethodID(e, k, "clone", "()Ljava/lang/Object;");
	kSystem = J NewGlobalRef(e, J FindClass(e, "java/lang/System"));
	mArraycopy = J GetStaticMethodID(e, kSystem, "arraycopy",
		"(Ljava/lang/Object;ILjava/lang/Object;II)V");
	sEmpty = J NewGlobalRef(e, J NewStringUTF(e, ""));
	restart(e);
	(void)reserved;
	return JNI_VERSION_1_6;
}

/* ---- the natives of evneria.ds10.Model ---- */

#define TAB(name, tid) NATIVE(name##Access)(JNIEnv *e, jclass k, jint op, jint w, jobject o) \
	{ LOCKED(tabop(e, tid, &tabs[tid], op, w, o)); }
#define KID(name, ptid) \
	NATIVE(name##Access)(JNIEnv *e, jclass k, jint op, jint p, jint w, jobject o) \
	{ LOCKED(kidop(e, ptid, op, p, w, o)); }
#define DATA(name, tid, slot) NATIVE(name)(JNIEnv *e, jclass k, jint op, jint w, jobject o) \
	{ LOCKED(dataop(e, &tabs[tid], slot, op, w, o)); }
#define EQN(name, tid) NATIVE(name)(JNIEnv *e, jclass k, jint op, jint w, jobjectArray b) \
	{ LOCKED(eqnop(e, &tabs[tid], op, w, b)); }

TAB(Group, T_GROUP)
TAB(GroupSet, T_GROUPSET)
TAB(Coord, T_COORD)
TAB(Grid, T_GRID)
TAB(Element, T_ELEMENT)
TAB(ViewCatalog, T_VIEWCAT)
TAB(Result, T_RESULT)
TAB(ColorMesh, T_COLORMESH)
TAB(DeformMesh, T_DEFORMMESH)
TAB(Loadcase, T_LOADCASE)
TAB(GCSet, T_GCSET)
TAB(LoadSet, T_LOADSET)
TAB(Set, T_SET)
TAB(Scalar, T_SCALAR)
TAB(Param, T_PARAM)
TAB(Dopt, T_DOPT)
TAB(ExecC, T_EXECC)
TAB(ExecI, T_EXECI)
TAB(SolcI, T_SOLCI)
TAB(Tobj, T_TOBJ)
TAB(Tcons, T_TCONS)
TAB(TSynthResp, T_TSYNTH)
TAB(TopologyVar, T_TVAR)
TAB(Material, T_MAT)
TAB(Findex, T_FINDEX)
TAB(Esl, T_ESL)
TAB(Dobj, T_DOBJ)
TAB(Dcons, T_DCONS)
TAB(SynthResp, T_SYNTH)
TAB(DesignVariable, T_DVAR)
TAB(Domain, T_DOMAIN)
TAB(ShapeSet, T_SHAPESET)
TAB(Dtable, T_DTABLE)
TAB(Phantom, T_PHANTOM)
KID(GCEntry, T_GCSET)
KID(Load, T_LOADSET)
KID(HisResult, T_HIS)
KID(FRResult, T_FR)

DATA(PropertyDataAccess, T_GROUP, 0)
DATA(DtgridDataAccess, T_GROUP, 2)
DATA(DvPropDataAccess, T_GROUP, 3)
DATA(DsplitDataAccess, T_GROUP, 4)
DATA(GroupSetDataAccess, T_GROUPSET, 0)
DATA(CoordDataAccess, T_COORD, 0)
DATA(ElementDataAccess, T_ELEMENT, 0)
DATA(LoadcaseDataAccess, T_LOADCASE, 0)
DATA(SetDataAccess, T_SET, 0)
DATA(MaterialDataAccess, T_MAT, 0)
DATA(TSynthRespDataAccess, T_TSYNTH, 0)
DATA(SynthRespDataAccess, T_SYNTH, 0)
DATA(DesVarDataAccess, T_DVAR, 0)
DATA(ShapeSetDataAccess, T_SHAPESET, 0)
DATA(PhantomDataAccess, T_PHANTOM, 0)
EQN(TSynthRespEqnAccess, T_TSYNTH)
EQN(SynthRespEqnAccess, T_SYNTH)
EQN(DVarEqnDataAccess, T_DVAR)
EQN(FindexDataAccess, T_FINDEX)
EQN(EslDataAccess, T_ESL)

/* A group is a topology region while its options name a material rule (TpropData.rule). */
NATIVE(TpropDataAccess)(JNIEnv *e, jclass k, jint op, jint w, jobject o)
{
	Table *t = &tabs[T_GROUP];
	jfieldID f;
	pthread_mutex_lock(&mu);
	dataop(e, t, 1, op, w, o);
	if (op == D_SET && o && w >= 0 && w < t->n && t->r[w].obj && t->r[w].c->fid[F_TOPOLOGY]) {
		k = J GetObjectClass(e, o);
		f = J GetFieldID(e, k, "rule", "I");
		if (f) J SetBooleanField(e, t->r[w].obj, t->r[w].c->fid[F_TOPOLOGY], J GetIntField(e, o, f) != 0);
		clear(e);
		J DeleteLocalRef(e, k);
	}
	pthread_mutex_unlock(&mu);
	return 0;
}

NATIVE(GCEntryDataAccess)(JNIEnv *e, jclass k, jint op, jint p, jint w, jobject o)
{
	LOCKED(dataop(e, kids(T_GCSET, p, 1), 0, op, w, o));
}

NATIVE(LoadDataAccess)(JNIEnv *e, jclass k, jint op, jint p, jint w, jobject o)
{
	LOCKED(dataop(e, kids(T_LOADSET, p, 1), 0, op, w, o));
}

NATIVE(FRResultDataAccess)(JNIEnv *e, jclass k, jint op, jint p, jint w, jint disp, jobject o)
{
	LOCKED(dataop(e, kids(T_FR, p, 0), 0, op, w, o));
}

NATIVE(ColorAccess)(JNIEnv *e, jclass k, jint op, jint i, jobject col)
{
	Cls *c;
	int j;
	if (op == 0) return 8;
	if (i < 0 || i >= 8 || !col) return 0;
	pthread_mutex_lock(&mu);
	c = clsof(e, col);
	for (j = 0; j < 3; j++) {
		jfieldID f = c->fid[F_R + j];
		if (!f) continue;
		if (op == 0xffff) J SetFloatField(e, col, f, pal[i][j]);
		else if (op == M_SET) pal[i][j] = J GetFloatField(e, col, f);
	}
	pthread_mutex_unlock(&mu);
	return 0;
}

NATIVE(ModifySelection)(JNIEnv *e, jclass k, jint ent, jint op, jint info, jint flag)
{
	LOCKED(modsel(e, ent, op, info, flag));
}

NATIVE(GetSelectCount)(JNIEnv *e, jclass k, jint ent, jintArray buf)
{
	LOCKED(selcount(e, ent, buf));
}

NATIVE(GetPickedCount)(JNIEnv *e, jclass k, jint ent) { return 0; }
NATIVE(GetPicked)(JNIEnv *e, jclass k, jint ent, jint w) { return -1; }

/* The licence: always refused. */
NATIVE(Startup)(JNIEnv *e, jclass k, jint serial, jboolean gui) { return 10004; }

NATIVE(DisplayAccess)(JNIEnv *e, jclass k, jint op, jint aspect, jobject d)
{
	LOCKED(display(e, aspect, d));
}

NATIVE(Restart)(JNIEnv *e, jclass k)
{
	pthread_mutex_lock(&mu);
	restart(e);
	pthread_mutex_unlock(&mu);
	return 0;
}

NATIVE(GetControlData)(JNIEnv *e, jclass k, jintArray iv, jfloatArray rv, jobjectArray buf)
{
	int n;
	pthread_mutex_lock(&mu);
	if (iv && ncti)
		n = J GetArrayLength(e, iv), J SetIntArrayRegion(e, iv, 0, n < ncti ? n : ncti, cti);
	if (rv && nctr)
		n = J GetArrayLength(e, rv), J SetFloatArrayRegion(e, rv, 0, n < nctr ? n : nctr, ctr);
	if (buf && J GetArrayLength(e, buf) > 0) J SetObjectArrayElement(e, buf, 0, ctls ? ctls : sEmpty);
	pthread_mutex_unlock(&mu);
	return 0;
}

/* Either the arrays (both replaced; null = empty) or, with both null, the control string. */
NATIVE(SetControlData)(JNIEnv *e, jclass k, jintArray iv, jfloatArray rv, jstring s)
{
	pthread_mutex_lock(&mu);
	if (!iv && !rv) setctls(e, s);
	else {
		ctlsize(iv ? J GetArrayLength(e, iv) : 0, rv ? J GetArrayLength(e, rv) : 0);
		if (ncti) J GetIntArrayRegion(e, iv, 0, ncti, cti);
		if (nctr) J GetFloatArrayRegion(e, rv, 0, nctr, ctr);
	}
	pthread_mutex_unlock(&mu);
	return 0;
}

NATIVE(GetStatistics)(JNIEnv *e, jclass k, jintArray iv, jfloatArray rv)
{
	LOCKED(statistics(e, iv, rv));
}

NATIVE(GetGlobalColors)(JNIEnv *e, jclass k, jfloatArray buf)
{
	int n;
	pthread_mutex_lock(&mu);
	if (buf) n = J GetArrayLength(e, buf), J SetFloatArrayRegion(e, buf, 0, n < 21 ? n : 21, gcol);
	pthread_mutex_unlock(&mu);
	return 0;
}

NATIVE(SetGlobalColor)(JNIEnv *e, jclass k, jint scope, jfloat r, jfloat g, jfloat b)
{
	jfloat v[3] = { r, g, b };
	int j;
	if (scope < 0 || scope > 6) return 0;
	pthread_mutex_lock(&mu);
	for (j = 0; j < 3; j++) gcol[3 * scope + j] = v[j] < 0 ? 0 : v[j] > 1 ? 1 : v[j];
	pthread_mutex_unlock(&mu);
	return 0;
}

/* Nothing is ever queued: progress 0, no message. */
NATIVE(GetStatusValue)(JNIEnv *e, jclass k) { return 0; }

JNIEXPORT jstring JNICALL Java_evneria_ds10_Model_DS10GetStatusString(JNIEnv *e, jclass k)
{
	return J NewStringUTF(e, "");
}

/* No undo history: can-undo and can-redo answer 0 (no); the rest does nothing. */
NATIVE(Undoable)(JNIEnv *e, jclass k, jint op, jobject msg) { return 0; }

/* What needs the real engine, renderer or file formats does nothing. */
NATIVE(BinaryFile)(JNIEnv *e, jclass k, jstring f, jint load) { return 0; }
NATIVE(ImportDat)(JNIEnv *e, jclass k, jstring f) { return 0; }
NATIVE(ExportDat)(JNIEnv *e, jclass k, jstring f, jint what) { return 0; }
NATIVE(ExportSurface)(JNIEnv *e, jclass k, jstring f, jint form, jint what) { return 0; }
NATIVE(ImportPunch)(JNIEnv *e, jclass k, jstring f, jint sta, jint pop, jstring job, jstring tag)
{
	return 0;
}
NATIVE(ImportHis)(JNIEnv *e, jclass k, jstring f, jboolean popup) { return 0; }
NATIVE(EnableRender)(JNIEnv *e, jclass k, jboolean on) { return 0; }
NATIVE(SetViewStyle)(JNIEnv *e, jclass k, jint which, jint id, jint value) { return 0; }
NATIVE(SetViewFlags)(JNIEnv *e, jclass k, jint which, jint value) { return 0; }
NATIVE(ModifyLabel)(JNIEnv *e, jclass k, jint action, jint cat, jstring s) { return 0; }
NATIVE(GetLabelCount)(JNIEnv *e, jclass k) { return 0; }
NATIVE(ModifyVector)(JNIEnv *e, jclass k, jint op, jint ref, jfloat ax, jfloat ay, jfloat az,
	jint loc, jfloat rx, jfloat ry, jfloat rz, jint r, jint g, jint b) { return 0; }
NATIVE(GetVectorCount)(JNIEnv *e, jclass k) { return 0; }
NATIVE(GetWorkArea)(JNIEnv *e, jclass k, jintArray buf) { return 0; }

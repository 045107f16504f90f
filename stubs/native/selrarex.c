/*
 * Stand-in for the native library of the Selrarex card wrapper (the maker's JNI binary, which
 * can't be had). It implements the natives of it.selrarex.Selrarex, it.selrarex.nat.NativeSlot
 * and it.selrarex.nat.NativeSession that signing calls, over any PKCS#11 module (the one
 * named by SelrarexLibraryPath), and turns a PKCS#11 return code into
 * SelrarexException(function, code, message). Built by the project's build with gcc.
 */
#include <dlfcn.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include <jni.h>
#include "pkcs11.h"

static void *module = NULL;
static CK_FUNCTION_LIST_PTR p11 = NULL;

static void throwSelrarex(JNIEnv *env, const char *function, CK_RV rv, const char *message)
{
	jclass cls = (*env)->FindClass(env, "it/selrarex/SelrarexException");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;ILjava/lang/String;)V");
	jobject exception = (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, function), (jint) rv,
			(*env)->NewStringUTF(env, message));
	(*env)->Throw(env, (jthrowable) exception);
}

/* Throws and returns 1 when rv is an error. */
static int failed(JNIEnv *env, const char *function, CK_RV rv)
{
	char message[64];
	if (rv == CKR_OK)
		return 0;
	snprintf(message, sizeof message, "%s returned 0x%lx", function, (unsigned long) rv);
	throwSelrarex(env, function, rv, message);
	return 1;
}

/* The module must be loaded: otherwise CKR_CRYPTOKI_NOT_INITIALIZED. */
static int notLoaded(JNIEnv *env, const char *function)
{
	return p11 == NULL && failed(env, function, CKR_CRYPTOKI_NOT_INITIALIZED);
}

/* Handles travel through Java as int or long; PKCS#11 handles and slot ids are unsigned. */
static CK_ULONG handle(jlong value)
{
	return (CK_ULONG) (uint32_t) value;
}

static CK_SLOT_ID slotID(JNIEnv *env, jobject slot)
{
	jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, slot), "m_slotID", "I");
	return handle((*env)->GetIntField(env, slot, field));
}

static CK_SESSION_HANDLE sessionHandle(JNIEnv *env, jobject session)
{
	jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, session), "m_sessionHandle", "J");
	return handle((*env)->GetLongField(env, session, field));
}

/* A blank-padded text of a PKCS#11 info structure, without the padding. */
static jstring paddedString(JNIEnv *env, const unsigned char *text, size_t size)
{
	char buffer[65];
	while (size > 0 && text[size - 1] == ' ')
		size--;
	memcpy(buffer, text, size);
	buffer[size] = 0;
	return (*env)->NewStringUTF(env, buffer);
}

static jobject version(JNIEnv *env, CK_VERSION v)
{
	jclass cls = (*env)->FindClass(env, "it/selrarex/Version");
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(II)V"), (jint) v.minor, (jint) v.major);
}

static jbyteArray byteArray(JNIEnv *env, const void *data, CK_ULONG length)
{
	jbyteArray array = (*env)->NewByteArray(env, (jsize) length);
	(*env)->SetByteArrayRegion(env, array, 0, (jsize) length, (const jbyte *) data);
	return array;
}

/* Attribute[] of an object for the given types; a value the token does not give is null. */
static jobjectArray attributes(JNIEnv *env, CK_SESSION_HANDLE session, CK_OBJECT_HANDLE object, jintArray types)
{
	jsize count = (*env)->GetArrayLength(env, types);
	jint *type = (*env)->GetIntArrayElements(env, types, NULL);
	CK_ATTRIBUTE *template = calloc(count ? count : 1, sizeof(CK_ATTRIBUTE));
	jclass cls = (*env)->FindClass(env, "it/selrarex/Attribute");
	jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(I[B)V");
	jobjectArray result = NULL;
	CK_RV rv;
	jsize i;

	for (i = 0; i < count; i++)
		template[i].type = (CK_ATTRIBUTE_TYPE) type[i];
	rv = p11->C_GetAttributeValue(session, object, template, count);
	if (rv == CKR_OK || rv == CKR_ATTRIBUTE_SENSITIVE || rv == CKR_ATTRIBUTE_TYPE_INVALID) {
		for (i = 0; i < count; i++) {
			if (template[i].ulValueLen != CK_UNAVAILABLE_INFORMATION)
				template[i].pValue = malloc(template[i].ulValueLen ? template[i].ulValueLen : 1);
		}
		rv = p11->C_GetAttributeValue(session, object, template, count);
	}
	if (rv == CKR_OK || rv == CKR_ATTRIBUTE_SENSITIVE || rv == CKR_ATTRIBUTE_TYPE_INVALID) {
		result = (*env)->NewObjectArray(env, count, cls, NULL);
		for (i = 0; i < count; i++) {
			jbyteArray value = template[i].pValue != NULL && template[i].ulValueLen != CK_UNAVAILABLE_INFORMATION
					? byteArray(env, template[i].pValue, template[i].ulValueLen) : NULL;
			(*env)->SetObjectArrayElement(env, result, i, (*env)->NewObject(env, cls, init, type[i], value));
		}
	} else {
		failed(env, "C_GetAttributeValue", rv);
	}
	for (i = 0; i < count; i++)
		free(template[i].pValue);
	free(template);
	(*env)->ReleaseIntArrayElements(env, types, type, JNI_ABORT);
	return result;
}

/* ---------------------------------------------------------------- it.selrarex.Selrarex */

JNIEXPORT void JNICALL Java_it_selrarex_Selrarex_initialize(JNIEnv *env, jclass cls, jstring libraryPath)
{
	CK_C_INITIALIZE_ARGS args;
	if (p11 == NULL) {
		const char *path = (*env)->GetStringUTFChars(env, libraryPath, NULL);
		CK_C_GetFunctionList getFunctionList;
		module = dlopen(path, RTLD_NOW);
		(*env)->ReleaseStringUTFChars(env, libraryPath, path);
		if (module == NULL) {
			throwSelrarex(env, "C_Initialize", CKR_FUNCTION_FAILED, dlerror());
			return;
		}
		getFunctionList = (CK_C_GetFunctionList) dlsym(module, "C_GetFunctionList");
		if (getFunctionList == NULL || getFunctionList(&p11) != CKR_OK) {
			p11 = NULL;
			dlclose(module);
			throwSelrarex(env, "C_GetFunctionList", CKR_FUNCTION_FAILED, "not a PKCS#11 module");
			return;
		}
	}
	memset(&args, 0, sizeof args);
	args.flags = CKF_OS_LOCKING_OK;
	failed(env, "C_Initialize", p11->C_Initialize(&args));
}

JNIEXPORT void JNICALL Java_it_selrarex_Selrarex_J_1Finalize(JNIEnv *env, jclass cls, jobject reserved)
{
	if (!notLoaded(env, "C_Finalize"))
		failed(env, "C_Finalize", p11->C_Finalize(NULL));
}

JNIEXPORT jobjectArray JNICALL Java_it_selrarex_Selrarex_J_1GetSlotList(JNIEnv *env, jclass cls, jboolean tokenPresent)
{
	CK_ULONG count = 0, i;
	CK_SLOT_ID *slots;
	jclass slotClass, nativeSlot;
	jmethodID init;
	jobjectArray result;

	if (notLoaded(env, "C_GetSlotList") || failed(env, "C_GetSlotList", p11->C_GetSlotList(tokenPresent, NULL, &count)))
		return NULL;
	slots = calloc(count ? count : 1, sizeof(CK_SLOT_ID));
	if (failed(env, "C_GetSlotList", p11->C_GetSlotList(tokenPresent, slots, &count))) {
		free(slots);
		return NULL;
	}
	slotClass = (*env)->FindClass(env, "it/selrarex/Slot");
	nativeSlot = (*env)->FindClass(env, "it/selrarex/nat/NativeSlot");
	init = (*env)->GetMethodID(env, nativeSlot, "<init>", "(I)V");
	result = (*env)->NewObjectArray(env, (jsize) count, slotClass, NULL);
	for (i = 0; i < count; i++)
		(*env)->SetObjectArrayElement(env, result, (jsize) i, (*env)->NewObject(env, nativeSlot, init, (jint) slots[i]));
	free(slots);
	return result;
}

/* ---------------------------------------------------------------- it.selrarex.nat.NativeSlot */

JNIEXPORT jobject JNICALL Java_it_selrarex_nat_NativeSlot_J_1GetTokenInfo(JNIEnv *env, jobject slot)
{
	CK_TOKEN_INFO info;
	jclass cls;
	jmethodID init;

	if (notLoaded(env, "C_GetTokenInfo") || failed(env, "C_GetTokenInfo", p11->C_GetTokenInfo(slotID(env, slot), &info)))
		return NULL;
	cls = (*env)->FindClass(env, "it/selrarex/TokenInfo");
	init = (*env)->GetMethodID(env, cls, "<init>",
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IIIIIIIIIILit/selrarex/Version;Lit/selrarex/Version;Ljava/lang/String;)V");
	return (*env)->NewObject(env, cls, init,
			paddedString(env, info.label, sizeof info.label),
			paddedString(env, info.manufacturerID, sizeof info.manufacturerID),
			paddedString(env, info.model, sizeof info.model),
			paddedString(env, info.serialNumber, sizeof info.serialNumber),
			(jint) info.flags, (jint) info.ulMaxSessionCount, (jint) info.ulMaxRwSessionCount, (jint) info.ulRwSessionCount,
			(jint) info.ulMaxPinLen, (jint) info.ulMinPinLen, (jint) info.ulTotalPublicMemory, (jint) info.ulFreePublicMemory,
			(jint) info.ulTotalPrivateMemory, (jint) info.ulFreePrivateMemory,
			version(env, info.hardwareVersion), version(env, info.firmwareVersion),
			paddedString(env, info.utcTime, sizeof info.utcTime));
}

static jobject openSession(JNIEnv *env, jobject slot, jint flags, CK_SESSION_HANDLE *session)
{
	jclass cls;
	if (notLoaded(env, "C_OpenSession")
			|| failed(env, "C_OpenSession", p11->C_OpenSession(slotID(env, slot), (CK_FLAGS) flags | CKF_SERIAL_SESSION, NULL, NULL, session)))
		return NULL;
	cls = (*env)->FindClass(env, "it/selrarex/nat/NativeSession");
	return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Lit/selrarex/Slot;I)V"), slot, (jint) *session);
}

static CK_RV login(JNIEnv *env, CK_SESSION_HANDLE session, jbyte userType, jstring pin)
{
	CK_RV rv;
	const char *text = pin == NULL ? NULL : (*env)->GetStringUTFChars(env, pin, NULL);
	rv = p11->C_Login(session, (CK_USER_TYPE) userType, (CK_UTF8CHAR_PTR) text, text == NULL ? 0 : strlen(text));
	if (text != NULL)
		(*env)->ReleaseStringUTFChars(env, pin, text);
	return rv;
}

JNIEXPORT jobject JNICALL Java_it_selrarex_nat_NativeSlot_J_1OpenSession__I(JNIEnv *env, jobject slot, jint flags)
{
	CK_SESSION_HANDLE session;
	return openSession(env, slot, flags, &session);
}

/* Opens a session and logs the user in; a wrong PIN closes it again. */
JNIEXPORT jobject JNICALL Java_it_selrarex_nat_NativeSlot_J_1OpenSession__IBLjava_lang_String_2(JNIEnv *env, jobject slot,
		jint flags, jbyte userType, jstring pin)
{
	CK_SESSION_HANDLE session;
	CK_RV rv;
	jobject result = openSession(env, slot, flags, &session);
	if (result == NULL)
		return NULL;
	rv = login(env, session, userType, pin);
	if (rv != CKR_OK && rv != CKR_USER_ALREADY_LOGGED_IN) {
		p11->C_CloseSession(session);
		failed(env, "C_Login", rv);
		return NULL;
	}
	return result;
}

/* ---------------------------------------------------------------- it.selrarex.nat.NativeSession */

JNIEXPORT void JNICALL Java_it_selrarex_nat_NativeSession_J_1CloseSession(JNIEnv *env, jobject session)
{
	if (!notLoaded(env, "C_CloseSession"))
		failed(env, "C_CloseSession", p11->C_CloseSession(sessionHandle(env, session)));
}

JNIEXPORT void JNICALL Java_it_selrarex_nat_NativeSession_J_1Login(JNIEnv *env, jobject session, jbyte userType, jstring pin)
{
	if (!notLoaded(env, "C_Login"))
		failed(env, "C_Login", login(env, sessionHandle(env, session), userType, pin));
}

JNIEXPORT jobjectArray JNICALL Java_it_selrarex_nat_NativeSession_J_1FindObjects___3Lit_selrarex_Attribute_2_3I(JNIEnv *env,
		jobject session, jobjectArray template, jintArray types)
{
	CK_SESSION_HANDLE s;
	CK_ATTRIBUTE *search = NULL;
	CK_ULONG searchCount = 0, found = 0, count, i;
	CK_OBJECT_HANDLE *objects = NULL;
	jclass cls;
	jmethodID init, getType, getValue;
	jobjectArray result = NULL;
	CK_RV rv;

	if (notLoaded(env, "C_FindObjectsInit"))
		return NULL;
	s = sessionHandle(env, session);
	cls = (*env)->FindClass(env, "it/selrarex/Attribute");
	getType = (*env)->GetMethodID(env, cls, "getType", "()I");
	getValue = (*env)->GetMethodID(env, cls, "getByteValue", "()[B");
	if (template != NULL) {
		searchCount = (*env)->GetArrayLength(env, template);
		search = calloc(searchCount ? searchCount : 1, sizeof(CK_ATTRIBUTE));
		for (i = 0; i < searchCount; i++) {
			jobject attribute = (*env)->GetObjectArrayElement(env, template, (jsize) i);
			jbyteArray value = (*env)->CallObjectMethod(env, attribute, getValue);
			search[i].type = (CK_ATTRIBUTE_TYPE) (*env)->CallIntMethod(env, attribute, getType);
			if (value != NULL) {
				search[i].ulValueLen = (*env)->GetArrayLength(env, value);
				search[i].pValue = malloc(search[i].ulValueLen ? search[i].ulValueLen : 1);
				(*env)->GetByteArrayRegion(env, value, 0, (jsize) search[i].ulValueLen, search[i].pValue);
			}
		}
	}
	rv = p11->C_FindObjectsInit(s, search, searchCount);
	for (i = 0; i < searchCount; i++)
		free(search[i].pValue);
	free(search);
	if (failed(env, "C_FindObjectsInit", rv))
		return NULL;
	do {
		objects = realloc(objects, (found + 64) * sizeof(CK_OBJECT_HANDLE));
		rv = p11->C_FindObjects(s, objects + found, 64, &count);
		found += count;
	} while (rv == CKR_OK && count == 64);
	p11->C_FindObjectsFinal(s);
	if (!failed(env, "C_FindObjects", rv)) {
		jclass objectClass = (*env)->FindClass(env, "it/selrarex/SelrarexObject");
		init = (*env)->GetMethodID(env, objectClass, "<init>", "(I[Lit/selrarex/Attribute;)V");
		result = (*env)->NewObjectArray(env, (jsize) found, objectClass, NULL);
		for (i = 0; i < found; i++) {
			jobjectArray values = attributes(env, s, objects[i], types);
			if (values == NULL) {
				result = NULL;
				break;
			}
			(*env)->SetObjectArrayElement(env, result, (jsize) i, (*env)->NewObject(env, objectClass, init, (jint) objects[i], values));
		}
	}
	free(objects);
	return result;
}

JNIEXPORT jobject JNICALL Java_it_selrarex_nat_NativeSession_J_1GetAttributeValue__JI(JNIEnv *env, jobject session,
		jlong object, jint type)
{
	jintArray types;
	jobjectArray values;
	if (notLoaded(env, "C_GetAttributeValue"))
		return NULL;
	types = (*env)->NewIntArray(env, 1);
	(*env)->SetIntArrayRegion(env, types, 0, 1, &type);
	values = attributes(env, sessionHandle(env, session), handle(object), types);
	return values == NULL ? NULL : (*env)->GetObjectArrayElement(env, values, 0);
}

static CK_RV signInit(JNIEnv *env, CK_SESSION_HANDLE session, jobject mechanism, jlong key)
{
	jmethodID getType = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, mechanism), "getType", "()I");
	CK_MECHANISM m = { (CK_MECHANISM_TYPE) (*env)->CallIntMethod(env, mechanism, getType), NULL, 0 };
	return p11->C_SignInit(session, &m, handle(key));
}

JNIEXPORT void JNICALL Java_it_selrarex_nat_NativeSession_J_1SignInit__JLit_selrarex_Mechanism_2J(JNIEnv *env, jobject session,
		jlong sessionHandle, jobject mechanism, jlong key)
{
	if (!notLoaded(env, "C_SignInit"))
		failed(env, "C_SignInit", signInit(env, handle(sessionHandle), mechanism, key));
}

/* Single-part signature; signing tells that the operation was only recorded and still has to start. */
JNIEXPORT jbyteArray JNICALL Java_it_selrarex_nat_NativeSession_J_1Sign__JZLit_selrarex_Mechanism_2J_3BII(JNIEnv *env,
		jobject session, jlong sessionHandle, jboolean signing, jobject mechanism, jlong key, jbyteArray data, jint offset, jint length)
{
	CK_SESSION_HANDLE s = handle(sessionHandle);
	CK_ULONG size = 0;
	CK_BYTE *input, *signature;
	jbyteArray result = NULL;

	if (notLoaded(env, "C_Sign") || (signing && failed(env, "C_SignInit", signInit(env, s, mechanism, key))))
		return NULL;
	input = malloc(length ? length : 1);
	(*env)->GetByteArrayRegion(env, data, offset, length, (jbyte *) input);
	if (!failed(env, "C_Sign", p11->C_Sign(s, input, length, NULL, &size))) {
		signature = malloc(size ? size : 1);
		if (!failed(env, "C_Sign", p11->C_Sign(s, input, length, signature, &size)))
			result = byteArray(env, signature, size);
		free(signature);
	}
	free(input);
	return result;
}

/*
 * Stand-in for the native questionextractor library (not available): the JNI side of
 * com.ti.eps.assessment.AssessmentReader. It reads the named file as it is into a direct
 * ByteBuffer; it does not decode or extract anything from the file.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jobject JNICALL
Java_com_ti_eps_assessment_AssessmentReader_readAssessmentFileN(JNIEnv *env, jclass cls, jstring fileName)
{
    const char *name;
    FILE *file;
    long size;
    char *data;
    jobject buffer = NULL;

    if (fileName == NULL)
        return NULL;
    name = (*env)->GetStringUTFChars(env, fileName, NULL);
    if (name == NULL)
        return NULL;
    file = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, fileName, name);
    if (file == NULL)
        return NULL;
    if (fseek(file, 0, SEEK_END) != 0 || (size = ftell(file)) < 0 || fseek(file, 0, SEEK_SET) != 0) {
        fclose(file);
        return NULL;
    }
    data = malloc(size > 0 ? (size_t) size : 1);
    if (data != NULL && fread(data, 1, (size_t) size, file) == (size_t) size)
        buffer = (*env)->NewDirectByteBuffer(env, data, (jlong) size);
    fclose(file);
    if (buffer == NULL)
        free(data);
    return buffer;
}

JNIEXPORT void JNICALL
Java_com_ti_eps_assessment_AssessmentReader_freeQuestionBufferN(JNIEnv *env, jclass cls, jobject buffer)
{
    if (buffer != NULL)
        free((*env)->GetDirectBufferAddress(env, buffer));
}

/*
 * Stand-in for the routing service's native JNI library behind RoutingService and
 * RoutingServiceProperty. It is not the routing service: it keeps a service's configuration
 * element, adds and removes entities in it, and says when it starts and stops.
 */
#include <jni.h>
#include <stddef.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PROPERTY(name) Java_com_lornevex_routingservice_RoutingServiceProperty_RoutingServiceProperty_1##name
#define SERVICE(name) Java_com_lornevex_routingservice_RoutingService_RoutingService_1##name

#define LOG_VERBOSITY_SILENT 0
#define LOG_VERBOSITY_EXCEPTIONS 1

/* The native copy of a RoutingServiceProperty, its fields in the Java declaration order. */
typedef struct {
    char *cfgFile;
    char **cfgStrings; /* NULL-terminated */
    char *serviceName;
    char *applicationName;
    int serviceVerbosity;
    int ddsVerbosity;
    int domainIdBase;
    char *transformationSearchPath;
    int dontStartService;
    int enableAdministration;
    int administrationDomainId;
    int enableMonitoring;
    int monitoringDomainId;
    int skipDefaultFiles;
    int identifyExecution;
    int use42eAlignment;
    char *licenseFileName;
} Property;

/* A Java field, where its copy lies and its Java default; its index is check_native's test id. */
typedef struct {
    const char *name;
    const char *signature;
    size_t offset;
    int javaDefault;
} Field;

#define STRING "Ljava/lang/String;"
#define FIELD(name, signature, javaDefault) { #name, signature, offsetof(Property, name), javaDefault }

static const Field FIELDS[] = {
    FIELD(cfgFile, STRING, 0),
    FIELD(cfgStrings, "[" STRING, 0),
    FIELD(serviceName, STRING, 0),
    FIELD(applicationName, STRING, 0),
    FIELD(serviceVerbosity, "I", LOG_VERBOSITY_EXCEPTIONS),
    FIELD(ddsVerbosity, "I", LOG_VERBOSITY_EXCEPTIONS),
    FIELD(domainIdBase, "I", 0),
    FIELD(transformationSearchPath, STRING, 0),
    FIELD(dontStartService, "Z", 0),
    FIELD(enableAdministration, "Z", 0),
    FIELD(administrationDomainId, "I", 0),
    FIELD(enableMonitoring, "Z", 0),
    FIELD(monitoringDomainId, "I", 0),
    FIELD(skipDefaultFiles, "Z", 0),
    FIELD(identifyExecution, "Z", 0),
    FIELD(use42eAlignment, "Z", 0),
    FIELD(licenseFileName, STRING, 0),
};

#define FIELD_COUNT (sizeof(FIELDS) / sizeof(FIELDS[0]))

/* A service: its name and verbosity, and its own copy of its configuration element. */
typedef struct {
    char *name;
    int verbosity;
    char *config;
} Service;

static void throw_exception(JNIEnv *env, const char *className, const char *message)
{
    jclass cls = (*env)->FindClass(env, className);
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, message);
    }
}

static void throw_error(JNIEnv *env, const char *format, const char *value)
{
    char message[512];
    snprintf(message, sizeof(message), format, value != NULL ? value : "(null)");
    throw_exception(env, "com/lornevex/routingservice/infrastructure/RoutingServiceException",
                    message);
}

static void throw_out_of_resources(JNIEnv *env)
{
    throw_exception(env, "com/lornevex/routingservice/infrastructure/OutOfResourcesException",
                    "Out of memory");
}

/* Copies a Java string into malloc'd memory; NULL for null, or with an exception pending. */
static char *copy_string(JNIEnv *env, jstring value)
{
    if (value == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars == NULL) {
        return NULL;
    }
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    if (copy == NULL) {
        throw_out_of_resources(env);
    }
    return copy;
}

static void free_strings(char **strings)
{
    for (char **s = strings; s != NULL && *s != NULL; s++) {
        free(*s);
    }
    free(strings);
}

/* Copies a Java string array, skipping null elements; NULL for null. */
static char **copy_strings(JNIEnv *env, jobjectArray array)
{
    if (array == NULL) {
        return NULL;
    }
    jsize length = (*env)->GetArrayLength(env, array);
    char **strings = calloc(length + 1, sizeof(char *));
    if (strings == NULL) {
        throw_out_of_resources(env);
        return NULL;
    }
    for (jsize i = 0, n = 0; i < length; i++) {
        jstring element = (*env)->GetObjectArrayElement(env, array, i);
        if (element != NULL) {
            strings[n] = copy_string(env, element);
            if (strings[n++] == NULL) {
                free_strings(strings);
                return NULL;
            }
        }
    }
    return strings;
}

JNIEXPORT jlong JNICALL PROPERTY(new)(JNIEnv *env, jclass cls)
{
    Property *property = calloc(1, sizeof(Property));
    if (property != NULL) {
        property->serviceVerbosity = LOG_VERBOSITY_EXCEPTIONS;
        property->ddsVerbosity = LOG_VERBOSITY_EXCEPTIONS;
    }
    return (jlong) (intptr_t) property;
}

JNIEXPORT void JNICALL PROPERTY(delete)(JNIEnv *env, jclass cls, jlong pointer)
{
    Property *property = (Property *) (intptr_t) pointer;
    if (property == NULL) {
        return;
    }
    for (size_t i = 0; i < FIELD_COUNT; i++) {
        void *value = (char *) property + FIELDS[i].offset;
        if (FIELDS[i].signature[0] == '[') {
            free_strings(*(char ***) value);
        } else if (FIELDS[i].signature[0] == 'L') {
            free(*(char **) value);
        }
    }
    free(property);
}

JNIEXPORT void JNICALL PROPERTY(to_1native)(JNIEnv *env, jobject self, jlong pointer)
{
    Property *property = (Property *) (intptr_t) pointer;
    if (property == NULL) {
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, self);
    for (size_t i = 0; i < FIELD_COUNT; i++) {
        jfieldID id = (*env)->GetFieldID(env, cls, FIELDS[i].name, FIELDS[i].signature);
        if (id == NULL) {
            return;
        }
        void *value = (char *) property + FIELDS[i].offset;
        switch (FIELDS[i].signature[0]) {
        case 'I':
            *(int *) value = (*env)->GetIntField(env, self, id);
            break;
        case 'Z':
            *(int *) value = (*env)->GetBooleanField(env, self, id);
            break;
        case 'L':
            free(*(char **) value);
            *(char **) value = copy_string(env, (*env)->GetObjectField(env, self, id));
            break;
        default:
            free_strings(*(char ***) value);
            *(char ***) value = copy_strings(env, (*env)->GetObjectField(env, self, id));
        }
        if ((*env)->ExceptionCheck(env)) {
            return;
        }
    }
}

JNIEXPORT jboolean JNICALL PROPERTY(check_1native)(JNIEnv *env, jclass cls, jlong pointer,
                                                   jlong testId)
{
    Property *property = (Property *) (intptr_t) pointer;
    if (property == NULL || testId < 0 || testId >= (jlong) FIELD_COUNT) {
        return JNI_FALSE;
    }
    const Field *field = &FIELDS[testId];
    void *value = (char *) property + field->offset;
    if (field->signature[0] == 'I' || field->signature[0] == 'Z') {
        return *(int *) value != field->javaDefault;
    }
    return *(void **) value != NULL;
}

/* A growing text. */
typedef struct {
    char *text;
    size_t length;
} Text;

static int append(Text *text, const char *more, size_t length)
{
    char *grown = realloc(text->text, text->length + length + 1);
    if (grown == NULL) {
        return 0;
    }
    memcpy(grown + text->length, more, length);
    text->length += length;
    grown[text->length] = '\0';
    text->text = grown;
    return 1;
}

/* Reads a whole file onto the text: 1 when read, 0 when unreadable, -1 out of memory. */
static int append_file(Text *text, const char *path)
{
    FILE *file = fopen(path, "r");
    if (file == NULL) {
        return 0;
    }
    char buffer[4096];
    size_t n;
    int ok = 1;
    while (ok && (n = fread(buffer, 1, sizeof(buffer), file)) > 0) {
        ok = append(text, buffer, n) ? 1 : -1;
    }
    if (ok == 1 && ferror(file)) {
        ok = 0;
    }
    fclose(file);
    return ok;
}

/* Skips a comment, declaration or processing instruction starting at p; NULL when unclosed. */
static const char *skip_markup(const char *p)
{
    if (strncmp(p, "<!--", 4) == 0) {
        p = strstr(p + 4, "-->");
        return p != NULL ? p + 3 : NULL;
    }
    p = strchr(p, '>');
    return p != NULL ? p + 1 : NULL;
}

/* Whether the start tag [p, close) has the given tag name (any when NULL) and name attribute. */
static int tag_matches(const char *p, const char *close, const char *tag, const char *name)
{
    size_t tagLength = strcspn(p + 1, " \t\r\n/>");
    if (tag != NULL && (strlen(tag) != tagLength || strncmp(p + 1, tag, tagLength) != 0)) {
        return 0;
    }
    for (const char *a = p + 1 + tagLength; a < close; a++) {
        if (strchr(" \t\r\n", a[0]) != NULL && strncmp(a + 1, "name=", 5) == 0
            && (a[6] == '"' || a[6] == '\'')) {
            const char *end = strchr(a + 7, a[6]);
            return end != NULL && end < close && (size_t) (end - (a + 7)) == strlen(name)
                   && strncmp(a + 7, name, end - (a + 7)) == 0;
        }
    }
    return 0;
}

/* Where an element lies: its start tag runs from start to content; its end tag ends at end. */
typedef struct {
    size_t start;
    size_t content;
    size_t end;
} Span;

/* Finds the first element with that tag (any when NULL) and name attribute; 0 when none. */
static int find_element(const char *xml, const char *tag, const char *name, Span *span)
{
    const char *p = xml;
    while (p != NULL && (p = strchr(p, '<')) != NULL) {
        if (p[1] == '!' || p[1] == '?' || p[1] == '/') {
            p = skip_markup(p);
            continue;
        }
        const char *close = strchr(p, '>');
        if (close == NULL) {
            return 0;
        }
        if (tag_matches(p, close, tag, name)) {
            span->start = p - xml;
            span->content = close + 1 - xml;
            /* Past the matching end tag, counting the elements opened and closed in between. */
            int depth = close[-1] == '/' ? 0 : 1;
            const char *q = close + 1;
            while (depth > 0 && q != NULL && (q = strchr(q, '<')) != NULL) {
                if (q[1] == '/') {
                    depth--;
                } else if (q[1] != '!' && q[1] != '?') {
                    const char *end = strchr(q, '>');
                    depth += end != NULL && end[-1] != '/';
                }
                q = skip_markup(q);
            }
            if (depth > 0 || q == NULL) {
                return 0;
            }
            span->end = q - xml;
            return 1;
        }
        p = close + 1;
    }
    return 0;
}

/* The last part of a name whose parts are joined by "::". */
static const char *last_name(const char *name)
{
    const char *last = name;
    for (const char *p = strstr(name, "::"); p != NULL; p = strstr(p + 2, "::")) {
        last = p + 2;
    }
    return last;
}

/* The service behind a pointer, or NULL with RoutingServiceException pending. */
static Service *service_of(JNIEnv *env, jlong pointer)
{
    if (pointer == 0) {
        throw_error(env, "The routing service is closed", NULL);
    }
    return (Service *) (intptr_t) pointer;
}

/* A service named by the property, with a copy of its element; NULL when out of memory. */
static Service *new_service(const Property *property, const char *element, size_t length)
{
    Service *service = calloc(1, sizeof(Service));
    if (service != NULL) {
        service->name = strdup(property->serviceName);
        service->verbosity = property->serviceVerbosity;
        service->config = strndup(element, length);
        if (service->name == NULL || service->config == NULL) {
            free(service->name);
            free(service->config);
            free(service);
            service = NULL;
        }
    }
    return service;
}

JNIEXPORT jlong JNICALL SERVICE(new)(JNIEnv *env, jclass cls, jlong propertyPointer)
{
    Property *property = (Property *) (intptr_t) propertyPointer;
    Text text = { NULL, 0 };
    int ok = append(&text, "", 0) ? 1 : -1;
    if (ok == 1 && property->cfgFile != NULL) {
        ok = append_file(&text, property->cfgFile);
    }
    for (char **s = property->cfgStrings; ok == 1 && s != NULL && *s != NULL; s++) {
        ok = append(&text, *s, strlen(*s)) ? 1 : -1;
    }
    Span span;
    Service *service = NULL;
    if (ok == 0) {
        throw_error(env, "Cannot read configuration file %s", property->cfgFile);
    } else if (ok < 0) {
        throw_out_of_resources(env);
    } else if (property->serviceName == NULL
               || !find_element(text.text, "routing_service", property->serviceName, &span)) {
        throw_error(env, "No routing service named %s in the configuration",
                    property->serviceName);
    } else if ((service = new_service(property, text.text + span.start,
                                      span.end - span.start)) == NULL) {
        throw_out_of_resources(env);
    }
    free(text.text);
    return (jlong) (intptr_t) service;
}

JNIEXPORT void JNICALL SERVICE(delete)(JNIEnv *env, jclass cls, jlong pointer)
{
    Service *service = (Service *) (intptr_t) pointer;
    free(service->name);
    free(service->config);
    free(service);
}

static void say(Service *service, const char *what)
{
    if (service->verbosity != LOG_VERBOSITY_SILENT) {
        printf("%s %s\n", service->name, what);
        fflush(stdout);
    }
}

JNIEXPORT void JNICALL SERVICE(start)(JNIEnv *env, jclass cls, jlong pointer)
{
    Service *service = service_of(env, pointer);
    if (service != NULL) {
        say(service, "started");
    }
}

JNIEXPORT void JNICALL SERVICE(stop)(JNIEnv *env, jclass cls, jlong pointer)
{
    Service *service = service_of(env, pointer);
    if (service != NULL) {
        say(service, "stopped");
    }
}

/* Replaces the bytes [from, to) of the configuration with the replacement. */
static void splice(JNIEnv *env, Service *service, size_t from, size_t to, const char *replacement)
{
    size_t length = strlen(service->config);
    size_t added = strlen(replacement);
    char *config = malloc(length - (to - from) + added + 1);
    if (config == NULL) {
        throw_out_of_resources(env);
        return;
    }
    memcpy(config, service->config, from);
    memcpy(config + from, replacement, added);
    strcpy(config + from + added, service->config + to);
    free(service->config);
    service->config = config;
}

JNIEXPORT void JNICALL SERVICE(create_1entity)(JNIEnv *env, jclass cls, jlong pointer,
                                               jstring parentName, jstring xmlSnippet)
{
    Service *service = service_of(env, pointer);
    char *parent = service != NULL ? copy_string(env, parentName) : NULL;
    char *snippet = parent != NULL ? copy_string(env, xmlSnippet) : NULL;
    Span span;
    if (snippet != NULL) {
        if (find_element(service->config, NULL, last_name(parent), &span)) {
            splice(env, service, span.content, span.content, snippet);
        } else {
            throw_error(env, "No entity named %s", parent);
        }
    } else if (service != NULL && !(*env)->ExceptionCheck(env)) {
        throw_error(env, "An entity needs a parent name and a snippet", NULL);
    }
    free(parent);
    free(snippet);
}

JNIEXPORT void JNICALL SERVICE(delete_1entity)(JNIEnv *env, jclass cls, jlong pointer,
                                               jstring entityName)
{
    Service *service = service_of(env, pointer);
    char *name = service != NULL ? copy_string(env, entityName) : NULL;
    Span span;
    if (name != NULL && find_element(service->config, NULL, last_name(name), &span)) {
        splice(env, service, span.start, span.end, "");
    } else if (service != NULL && !(*env)->ExceptionCheck(env)) {
        throw_error(env, "No entity named %s", name);
    }
    free(name);
}

JNIEXPORT jstring JNICALL SERVICE(get_1configuration)(JNIEnv *env, jclass cls, jlong pointer)
{
    Service *service = service_of(env, pointer);
    return service != NULL ? (*env)->NewStringUTF(env, service->config) : NULL;
}

#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Unpacks the Android libraries that maven-dependency-plugin copied flat into target/libs (jars, and
each AAR's classes.jar and libs/*.jar) into target/classes, and Robolectric's AARs in
target/test-libs into target/test-classes. Then runs Debian's aapt over src/main/res and the AARs'
res to make R (target/generated-sources/r) and target/resources.ap_, and writes each library's R
class as a subclass view of the app's R.
"""
import glob, io, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
APP = 'com.melmemex.bmi'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_jar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            if n.endswith('/') or n.startswith('META-INF/'):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(n))


def unpack_libs(libdir, dest, keep_res):
    """Unpacks classes into dest; returns [(package, res dir)] of the AARs that have resources."""
    libs = []
    for path in sorted(glob.glob(os.path.join(libdir, '*'))):
        name = os.path.splitext(os.path.basename(path))[0]
        if path.endswith('.jar'):
            unpack_jar(open(path, 'rb').read(), dest)
            continue
        with zipfile.ZipFile(path) as z:
            for n in z.namelist():
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    unpack_jar(z.read(n), dest)
            if not keep_res or 'R.txt' not in z.namelist() or not z.read('R.txt').strip():
                continue
            package = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
            res = os.path.join(T, 'aar', name)
            shutil.rmtree(res, ignore_errors=True)
            for n in z.namelist():
                if n.startswith('res/') and not n.endswith('/'):
                    z.extract(n, res)
            if os.path.isdir(os.path.join(res, 'res')):
                libs.append((package, os.path.join(res, 'res')))
    return libs


def rewrite_for_aapt1(res):
    """aapt v1 rejects some newer syntax that these AARs use."""
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                     r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def declare_ids(res_dirs):
    """Material's layouts use some ids before they define them: declare every @+id/ name once."""
    ids = set()
    for res in res_dirs:
        for path in glob.glob(os.path.join(res, '*', '*.xml')):
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(path, encoding='utf-8').read()))
    values = os.path.join(T, 'aar', 'ids', 'res', 'values')
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, 'ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join(
            '<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    return os.path.dirname(values)


def main():
    stamp = os.path.join(T, 'libs.unpacked')
    libs_file = os.path.join(T, 'aar', 'libs.txt')
    if not os.path.exists(stamp):
        libs = unpack_libs(os.path.join(T, 'libs'), os.path.join(T, "classes"), True)
        unpack_libs(os.path.join(T, 'test-libs'), os.path.join(T, "test-classes"), False)
        for _, res in libs:
            rewrite_for_aapt1(res)
        with open(libs_file, 'w') as f:
            f.writelines('%s %s\n' % lib for lib in libs)
        open(stamp, 'w').close()
    libs = [tuple(line.split()) for line in open(libs_file)]
    app_res = os.path.join(ROOT, 'src', 'main', 'res')
    res_dirs = [app_res] + [res for _, res in libs]
    res_dirs.append(declare_ids(res_dirs))
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--max-res-version', '30', '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(T, 'resources.ap_')]
    for res in res_dirs:
        cmd += ['-S', res]
    subprocess.run(cmd, check=True)
    r_java = os.path.join(gen, *APP.split('.'), 'R.java')
    text = open(r_java).read().replace('public static final class', 'public static class')
    open(r_java, 'w').write(text)
    kinds = re.findall(r'public static class (\w+)', text)
    for package in sorted({p for p, _ in libs} - {APP}):
        out = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w') as f:
            f.write('package %s;\npublic final class R {\n%s}\n' % (package, ''.join(
                '    public static class %s extends %s.R.%s {}\n' % (k, APP, k) for k in kinds)))


if __name__ == '__main__':
    main()

#!/usr/bin/env python3
"""The build's resource step, run by Maven from the project's root.

Debian's aapt compiles src/main/res with the res/ of every library AAR in target/aar into
target/resources.apk, writes the libraries' R classes and the test config that points Robolectric
at the apk; the AARs' classes are unpacked into target/classes. aapt 1 insists on attr as type
0x01, where R.java has anim, so anim is built at type 0x02 and the two are swapped afterwards.
"""
import glob, os, re, shutil, struct, subprocess, zipfile

T = os.path.abspath('target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANIM, SPARE = 0x01, 0x02


def rewrite(path, pattern, replacement):
    text = open(path).read()
    open(path, 'w').write(re.sub(pattern, replacement, text))


def unpack_aars():
    res, packages = [], []
    for aar in sorted(glob.glob(T + '/aar/*.aar')):
        out = aar[:-4]
        zipfile.ZipFile(aar).extractall(out)
        if os.path.exists(out + '/classes.jar'):
            zipfile.ZipFile(out + '/classes.jar').extractall(T + '/classes')
        if os.path.isdir(out + '/res'):
            res.append(out + '/res')
            packages.append(re.search(r'package="([^"]+)"', open(out + '/AndroidManifest.xml').read())[1])
            for f in glob.glob(out + '/res/values/*.xml'):  # aapt 1 lacks the <id name=.../> form
                rewrite(f, r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>')
    return res, packages


def swap(buf, o):
    v = struct.unpack_from('<I', buf, o)[0]
    if v >> 24 == 0x7f and (v >> 16 & 0xff) in (ANIM, SPARE):
        struct.pack_into('<I', buf, o, v ^ (ANIM ^ SPARE) << 16)


def swap_value(buf, o):  # Res_value: a reference or an attribute reference carries an id
    if buf[o + 3] in (1, 2, 7, 8):
        swap(buf, o + 4)


def walk(buf, o, end):
    while o < end:
        kind, head, size = struct.unpack_from('<HHI', buf, o)
        if kind in (0x0002, 0x0003):  # table, xml
            walk(buf, o + head, o + size)
        elif kind == 0x0200:  # package: the type names swap places too
            pool = o + struct.unpack_from('<I', buf, o + 268)[0]
            a, b = pool + buf[pool + 2] + 4 * (ANIM - 1), pool + buf[pool + 2] + 4 * (SPARE - 1)
            buf[a:a + 4], buf[b:b + 4] = buf[b:b + 4], buf[a:a + 4]
            walk(buf, o + head, o + size)
        elif kind in (0x0201, 0x0202):  # type, type spec
            if buf[o + 8] in (ANIM, SPARE):
                buf[o + 8] ^= ANIM ^ SPARE
            if kind == 0x0201:
                count, start = struct.unpack_from('<II', buf, o + 12)
                for i in range(count):
                    e = struct.unpack_from('<I', buf, o + head + 4 * i)[0]
                    if e == 0xffffffff:
                        continue
                    e += o + start
                    esize, flags = struct.unpack_from('<HH', buf, e)
                    if flags & 1:  # a bag: parent, then (attr, value) pairs
                        swap(buf, e + 8)
                        for m in range(struct.unpack_from('<I', buf, e + 12)[0]):
                            swap(buf, e + esize + 12 * m)
                            swap_value(buf, e + esize + 12 * m + 4)
                    else:
                        swap_value(buf, e + esize)
        elif kind == 0x0180:  # xml resource map
            for p in range(o + head, o + size, 4):
                swap(buf, p)
        elif kind == 0x0102:  # xml start element
            ext = o + head
            start, asize, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                swap_value(buf, ext + start + asize * i + 12)
        elif kind == 0x0104:  # xml text
            swap_value(buf, o + head + 4)
        o += size


def main():
    shutil.rmtree(T + '/res', ignore_errors=True)
    shutil.copytree('src/main/res', T + '/res')
    rewrite(T + '/res/values/public.xml', r'(type="anim" .*id="0x7f)%02x' % ANIM, r'\g<1>%02x' % SPARE)
    res, packages = unpack_aars()
    shutil.rmtree(T + '/gen', ignore_errors=True)
    os.makedirs(T + '/gen')
    apk = T + '/resources.apk'
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                    '-I', FRAMEWORK, '-F', apk, '-J', T + '/gen', '--extra-packages', ':'.join(packages),
                    '-S', T + '/res'] + [a for r in res for a in ('-S', r)], check=True)
    shutil.rmtree(T + '/gen/com/example/myanimation')  # the given R.java stands for the app
    sources = glob.glob(T + '/gen/**/R.java', recursive=True)
    for f in sources:  # the libraries' R classes follow the swap
        rewrite(f, r'0x7f(%02x|%02x)' % (ANIM, SPARE), lambda m: '0x7f%02x' % (int(m[1], 16) ^ ANIM ^ SPARE))
    subprocess.run(['javac', '-nowarn', '-d', T + '/classes'] + sources, check=True)

    with zipfile.ZipFile(apk) as z:
        entries = [(i, bytearray(z.read(i))) for i in z.infolist()]
    with zipfile.ZipFile(apk, 'w') as z:
        for info, data in entries:
            if info.filename.endswith(('.arsc', '.xml')):
                walk(data, 0, len(data))
            z.writestr(info, bytes(data))

    config = T + '/test-classes/com/android/tools/test_config.properties'
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, 'w').write('android_merged_manifest=%s\nandroid_resource_apk=%s\n'
                            % (os.path.abspath('src/main/AndroidManifest.xml'), apk))


main()

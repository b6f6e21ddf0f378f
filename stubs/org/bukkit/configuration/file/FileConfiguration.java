// Bukkit API stand-in: nested maps read by dotted paths, loaded and saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    private Map<?, ?> root = new HashMap<>();

    public String getString(String path){return Objects.toString(get(path), null);}

    public double getDouble(String path){
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    private Object get(String path){
        Object node = root;
        for(String key : path.split("\\.")){
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** A missing or empty file loads as an empty configuration. */
    void load(File file){
        // Bukkit's load throws for a missing file; this skips it.
        if(file.exists()){
            try(Reader in = Files.newBufferedReader(file.toPath())){
                Map<?, ?> loaded = new Yaml().load(in);
                if(loaded != null){
                    root = loaded;
                }
            }catch(IOException e){
                throw new UncheckedIOException(e);
            }
        }
    }

    public void save(File file) throws IOException {
        // Bukkit creates missing parent folders first; this stub doesn't.
        Files.write(file.toPath(), new Yaml().dumpAsMap(root).getBytes(StandardCharsets.UTF_8));
    }

}

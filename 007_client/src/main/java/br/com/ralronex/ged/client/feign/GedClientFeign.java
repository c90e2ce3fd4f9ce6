/*
 * Declarative Feign client for the remote file endpoints under /ged-api/api/file, with its host
 * taken from eureka-host or localhost:8761. Each method sends the bucket and other arguments as
 * query parameters. The facade builds its direct HTTP transfers on the URLs returned by
 * urlToUpload and urlToDownloadByKey.
 */
package br.com.ralronex.ged.client.feign;

import br.com.ralronex.ged.dto.FileCopyDTO;
import br.com.ralronex.ged.dto.FileDTO;
import br.com.ralronex.ged.dto.FileToUploadRequestDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "ged", url = "${eureka-host:http://localhost:8761}/ged-api/api/file")
interface GedClientFeign {

    /**
     * The request DTO travels as the JSON body, while the bucket is a query parameter.
     */
    @PostMapping("/url-to-upload")
    FileDTO urlToUpload(FileToUploadRequestDTO fileToUploadRequestDTO,
                        @RequestParam("bucket") String bucket);

    /**
     * Returns a FileDTO whose URL and encryption values the facade uses to fetch the bytes
     * directly.
     */
    @GetMapping("/url-download-by-key")
    FileDTO urlToDownloadByKey(@RequestParam("bucket") String bucket,
                               @RequestParam("key") String key,
                               @RequestParam("secure") Boolean secure,
                               @RequestParam("owner") String owner,
                               @RequestParam("attachment") Boolean attachment);

    @GetMapping(value = "/thumbnail-by-key")
    byte[] thumbnailByKey(@RequestParam("bucket") String bucket,
                          @RequestParam("key") String key,
                          @RequestParam("secure") Boolean secure);

    /**
     * A GET request that sends one bucket parameter together with both the source key and newKey.
     */
    @GetMapping("/copy-by-key")
    FileCopyDTO copyByKey(@RequestParam("bucket") String bucket,
                          @RequestParam("key") String key,
                          @RequestParam("secure") Boolean secure,
                          @RequestParam("newKey") String newKey);

    @DeleteMapping("/delete-by-key")
    void deleteByKey(@RequestParam("bucket") String bucket,
                     @RequestParam("key") String key);

    /**
     * The answer is read as a String, and the facade converts it to a Boolean.
     */
    @GetMapping("/exists-by-key")
    String existsByKey(@RequestParam("bucket") String bucket,
                       @RequestParam("key") String key,
                       @RequestParam("secure") Boolean secure);

    @GetMapping("/list-by-prefix")
    List<String> listByPrefix(@RequestParam("bucket") String bucket,
                              @RequestParam("prefix") String prefix);

}

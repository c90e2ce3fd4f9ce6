package br.com.ralronex.ged.dto;

import java.net.URL;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Presigned URL issued by GED; when secure, the customer key (SSE-C) must go with each request.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FileDTO {
    private URL url;
    private String key;
    private String mimeType;
    private Boolean secure;
    private String customerAlgorithm;
    private String customerKey;
    private String customerKeyMD5;
}

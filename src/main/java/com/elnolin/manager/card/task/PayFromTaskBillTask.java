/*
 * Spring service bean with no members; its transactions default to read-only.
 */
package com.elnolin.manager.card.task;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class PayFromTaskBillTask {
}
